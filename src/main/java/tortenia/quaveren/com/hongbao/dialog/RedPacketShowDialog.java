/*
 * Dialog that inflates red_packet_show, shared with RedPacketCashDialog, and leaves initView empty
 * so the layout appears as defined.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.R;

public class RedPacketShowDialog extends BaseDialog {

    public RedPacketShowDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_packet_show;
    }

    @Override
    protected void initView() {

    }
}
