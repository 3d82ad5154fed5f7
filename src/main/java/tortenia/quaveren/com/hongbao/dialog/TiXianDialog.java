/*
 * Shows a balance dialog with an ad slot and three controls. One button hands this dialog to
 * clickListener.openTiXian, the history button goes to the hosting Context when it implements
 * TiXianCommitDialog.CommitCallBack, and the close icon dismisses it.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.R;

public class TiXianDialog extends BaseDialog {



    @Override
    protected int getLayoutId() {
        return   R.layout.layout_tixian_bm;
    }

    TextView tvMoneySum;

    @Override
    protected void initView() {
        tvMoneySum = findViewById(R.id.tv_tixian);
        findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.openTiXian(TiXianDialog.this);
                }
            }
        });
        findViewById(R.id.tvClickHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Context is checked on every click rather than cached. With a host that lacks
                // the interface, the history button does nothing.
                if (context instanceof TiXianCommitDialog.CommitCallBack) {
                    TiXianCommitDialog.CommitCallBack callBack = (TiXianCommitDialog.CommitCallBack) context;
                    callBack.clickHistory(TiXianDialog.this);
                }
            }
        });
        findViewById(R.id.ivCloseHB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //展示广告
        FrameLayout viewGroup = findViewById(R.id.adsContent2);
        if (clickListener != null) {
            clickListener.showNativeAds(viewGroup,1);
        }

        // Logs the ad frame's child count right after the ad request. It therefore counts only
        // views that showNativeAds added synchronously.
        Log.d("nd_", "adsContent.getChildCount():" + viewGroup.getChildCount());
    }


    public TiXianDialog( Context context) {
        super( context  );

    }


    /**
     * Works only after initView has assigned tvMoneySum. The string is shown as given, without
     * formatting.
     */
    public TiXianDialog setTvMoneySum(String balance) {
        tvMoneySum.setText(balance);
        return this;
    }
}
