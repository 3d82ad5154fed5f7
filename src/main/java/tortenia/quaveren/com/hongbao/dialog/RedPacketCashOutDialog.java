/*
 * Dialog that inflates red_packet_cash with an empty initView, so this class gives the layout no
 * listeners or content.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.R;

public class RedPacketCashOutDialog extends BaseDialog {
    public RedPacketCashOutDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_packet_cash;
    }

    @Override
    protected void initView() {

    }
}
