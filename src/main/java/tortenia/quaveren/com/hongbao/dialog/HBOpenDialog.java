/*
 * Shows the result of opening a red packet in a dialog that the back key and outside touches
 * cannot close, either as amount plus balance or as balance plus a message. newInstance builds the
 * dialog and immediately fills it through setContent, which writes into text views that initView
 * looks up, so those views must be assigned before setContent runs. initView also wires the close
 * and withdraw buttons and hands the ad container to the inherited click listener, and each show
 * starts the timer created there.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.MyCountDownTimer;
import tortenia.quaveren.com.hongbao.R;

public class HBOpenDialog extends BaseDialog {

    TextView tv_yu_e, tv_tips1, tv_tips3, tv_sum_money, tv_gone_tips2;

    MyCountDownTimer timer;

    public static HBOpenDialog newInstance(Context context, int[] yuer) {
        HBOpenDialog dialog = new HBOpenDialog(context);
        dialog.setContent(yuer);
        return dialog;
    }

    public static HBOpenDialog newInstance(Context context, String[] err) {
        HBOpenDialog dialog = new HBOpenDialog(context);
        dialog.setContent(err);
        return dialog;
    }

    // amounts are in cents: {sum, balance} or just {balance}
    private void setContent(int[] yuer) {
        // Worked example: {1234, 5600} gives "12.34元" and "余额：56.00 元"; any other length, such as
        // {5600}, takes the else branch, which reads only the first element.
        if (yuer.length == 2) {
            tv_sum_money.setText(String.format("%.2f元", yuer[0] / 100f));
            tv_yu_e.setText(String.format("余额：%.2f 元", yuer[1] / 100f));
        } else {
            // Hides the two-value layouts and reveals linearLayout3, so only the single balance
            // line is visible.
            findViewById(R.id.linearLayout2).setVisibility(View.GONE);
            findViewById(R.id.ll_content).setVisibility(View.GONE);
            findViewById(R.id.linearLayout3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_yu_e3)).setText(String.format("余额：%.2f 元", yuer[0] / 100f));
        }
    }

    protected void setContent(String... strings) {
        // Strings are shown verbatim with no formatting; the else branch uses strings[0] as the
        // balance line and strings[1] as the tips3 message.
        if (strings.length == 2) {
            tv_sum_money.setText(strings[0]);
            tv_yu_e.setText(strings[1]);
        } else {
            findViewById(R.id.linearLayout2).setVisibility(View.GONE);
            findViewById(R.id.ll_content).setVisibility(View.GONE);
            findViewById(R.id.linearLayout3).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_yu_e3)).setText(strings[0]);

            tv_tips3.setText(strings[1]);
        }
    }

    public HBOpenDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hongbao_open_bm;
    }

    @Override
    protected void initView() {

        tv_tips3 = findViewById(R.id.tv_tips3);

        TextView iv_diss = findViewById(R.id.iv_dismiss);

        iv_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The timer receives the dismiss view and the values 3000 and 1000; it is started only in
        // show, not here.
        timer = new MyCountDownTimer(iv_diss, 3000, 1000);

        tv_yu_e = findViewById(R.id.tv_yu_e);
        tv_tips1 = findViewById(R.id.tv_tips1);
        tv_sum_money = findViewById(R.id.tv_sum_money);
        tv_gone_tips2 = findViewById(R.id.tv_tips2);

        //去提现
        findViewById(R.id.iv_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.openTiXian(HBOpenDialog.this);
            }
        });

        //显示广告
        FrameLayout fl_ads_content = findViewById(R.id.fl_ads_content);
        // This runs once inside initView, so the click listener must already be set at that point
        // for the ad call to happen.
        if (clickListener != null) clickListener.showNativeAds(fl_ads_content, -1);
    }

    @Override
    public void show() {
        super.show();
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Calls the overriding show above, so the timer also starts, then replaces tv_tips1's text.
     */
    public void show(String tips1) {
        this.show();
        tv_tips1.setText(tips1);
    }
}
