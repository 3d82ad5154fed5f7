/*
 * Presents a dialog that cannot be cancelled, with an open button that plays a frame animation and
 * forwards taps to the inherited click listener's openHB. initView picks one of two animation
 * mechanisms by API level and keeps it in a field, and dismiss stops whichever one was created.
 */
package tortenia.quaveren.com.hongbao.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tortenia.quaveren.com.hongbao.BaseDialog;
import tortenia.quaveren.com.hongbao.R;
import tortenia.quaveren.com.hongbao.animutils.AnimationsContainer;

public class HBShowDialog extends BaseDialog {

    ImageView iv_view_open;
    private AnimationDrawable animationDrawable;

    public static HBShowDialog newInstance(Context context) {
        return new HBShowDialog(context);
    }

    public HBShowDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hongbao_show_bm;
    }

    @Override
    protected void initView() {

        TextView iv_diss = findViewById(R.id.iv_dismiss);

        iv_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Uses the close icon as the background and clears the text, so the dismiss view shows
        // only the icon.
        iv_diss.setBackgroundResource(R.mipmap.icon_close);
        iv_diss.setText("");

        iv_view_open = findViewById(R.id.iv_view_open);
        // frame-sequence animation below API 26, AnimationDrawable otherwise
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            animation = AnimationsContainer.getInstance(R.array.loading_anim, 50).
                    createProgressDialogAnim(iv_view_open);
            animation.start();
        } else {
            iv_view_open.setImageResource(R.drawable.fram_btn_open);
            // The cast needs fram_btn_open to resolve to an AnimationDrawable; any other drawable
            // type throws ClassCastException here.
            animationDrawable = (AnimationDrawable) iv_view_open.getDrawable();

            animationDrawable.start();
        }


        findViewById(R.id.view_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.openHB(HBShowDialog.this);
            }
        });


    }

    /**
     * Set only in the pre-API-26 branch of initView and null otherwise, which dismiss uses to
     * decide what to stop.
     */
    AnimationsContainer.FramesSequenceAnimation animation;

    @Override
    public void dismiss() {
        super.dismiss();
        // At most one of the two fields is non-null because initView takes only one branch, so the
        // else-if covers both cases.
        if (animation != null) {
            animation.stop();
        } else if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
