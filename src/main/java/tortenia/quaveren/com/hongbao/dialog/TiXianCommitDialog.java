/*
 * Hosts a dialog whose body comes from one of three ViewStubs: an input form, a success view, or a
 * history list, chosen by calling initCommit, initSuccess or initHistory and chaining the returned
 * dialog. Both close controls dismiss it. The ad frame is handed to clickListener when one is set.
 * Form submission and the history button report to commitCallBack, which is the hosting Context
 * when it implements CommitCallBack.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.HistoryAdapter;
import tortenia.quaveren.com.hongbao.R;

import java.util.List;

public class TiXianCommitDialog extends BaseDialog {


    public TiXianCommitDialog(@NonNull Context context ) {
        super(context  );

    }

    /**
     * Implemented by the hosting Context. click receives the three trimmed, non-empty form values,
     * and clickHistory receives this dialog as a DialogInterface.
     */
    public interface  CommitCallBack{
        @Deprecated
        void click(String aliPayAccount,String trueName,String phoneNumber);
        @Deprecated
        void clickHistory(DialogInterface dialog);

    }

    @Override
    protected int getLayoutId() {
        // commitCallBack is assigned only here, and only when the hosting Context implements
        // CommitCallBack. Otherwise it stays null, which is why every use checks it first.
        if (context instanceof CommitCallBack) {
            commitCallBack = (CommitCallBack) context;
        }
        return   R.layout.layout_tixian_bg_bm;
    }
 TextView tvMoneySum;
CommitCallBack commitCallBack;

    @Override
    protected void initView() {
        View.OnClickListener onClickClose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        findViewById(R.id.ivCloseHB).setOnClickListener( onClickClose);
        findViewById(R.id.tvClickClose).setOnClickListener( onClickClose);
        FrameLayout viewGroup = findViewById(R.id.adsContent);
        // Ads are requested only when clickListener is set; otherwise the adsContent frame stays
        // empty.
        if (clickListener!=null) {
                clickListener.showNativeAds(viewGroup,1 );
        }
        findViewById(R.id.tvClickHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitCallBack != null) {
                    commitCallBack.clickHistory(TiXianCommitDialog.this);
                }
            }
        });
    }
private ViewStub viewStub;
    /**
     * A ViewStub inflates only once and then leaves the view hierarchy, so each init method can
     * run at most once per dialog. initCommit must come before setBlance because it assigns
     * tvMoneySum.
     */
    public TiXianCommitDialog initCommit() {
        viewStub =
                findViewById(R.id.vs1);
        viewStub.inflate();

        tvMoneySum = findViewById(R.id.tvMoneySum);
        final EditText edtAliPayAccount = findViewById(R.id.edtAliPayAccount);
        final  EditText edtTrueName = findViewById(R.id.edtTrueName);
        final  EditText edtPhoneNumber = findViewById(R.id.edtPhoneNumber);

        findViewById(R.id.tvClickSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order account, name, phone. The first empty one shows
                // a toast and stops, so input of only spaces counts as empty and the dialog stays
                // open.
                String aliPayAccount = edtAliPayAccount.getText().toString().trim();
                if (TextUtils.isEmpty(aliPayAccount)) {
                    Toast.makeText(getContext(), "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String trueName = edtTrueName.getText().toString().trim();
                if (TextUtils.isEmpty(trueName)) {
                    Toast.makeText(getContext(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phoneNumber = edtPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(getContext(), "电话号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the callback runs.
                dismiss();
                if (commitCallBack != null) {
                    commitCallBack.click(aliPayAccount, trueName, phoneNumber);
                }
            }
        });

        return  this;
    }

    public TiXianCommitDialog initSuccess(String orderNumber ,String aliPayNumber, Integer status) {
        viewStub = findViewById(R.id.vs2);
        viewStub.inflate();
        TextView tvOrderNumber = findViewById(R.id.tvOrderNumber);
        TextView tvAliPayNumber = findViewById(R.id.tvAliPayNumber);
        tvOrderNumber.setText(orderNumber);
        // The suffix is joined by string concatenation, so a null aliPayNumber shows as "null"
        // followed by the suffix.
        tvAliPayNumber.setText(aliPayNumber+"（已绑定）");
        return this;
    }

  HistoryAdapter adapter;
    public TiXianCommitDialog initHistory( List<HistoryAdapter.Entity> entities) {
        viewStub = findViewById(R.id.vs3);
        viewStub.inflate();

        ListView lv_history = findViewById(R.id.lv_history);
        // tv_gone stays visible only when the list is empty. entities must be non-null because its
        // size is read.
        if (entities.size() >0) {
            findViewById(R.id.tv_gone).setVisibility(View.GONE);
        }
        adapter = new HistoryAdapter(entities);
        lv_history.setAdapter(adapter);
        return this;

    }


    public TiXianCommitDialog setBlance(float balance) {
        // The amount is shown with two decimals in the default locale, so 3.5f appears as 3.50 in
        // the template.
        tvMoneySum.setText(String.format("提现金额：%.2f元", balance));
        return  this;
    }
}
