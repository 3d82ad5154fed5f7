/*
 * Dialog that inflates red_packet_open and, in initView, starts the frame animation on the
 * view_hand image.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.R;

public class RedPacketOpenDialog extends BaseDialog {
    public RedPacketOpenDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_packet_open;
    }

    @Override
    protected void initView() {

        ImageView view_hand = findViewById(R.id.view_hand);

        // The drawable must be an AnimationDrawable or the cast throws; nothing in this class
        // stops the animation later.
        AnimationDrawable animationDrawable= (AnimationDrawable) view_hand.getDrawable();

        animationDrawable.start();

    }
}
