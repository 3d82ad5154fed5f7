/*
 * Abstract full-screen dialog base. The constructor keeps the host Context as the listener when it
 * implements one of the two listener interfaces, and fills the screen with a centred, animated
 * window that cannot be cancelled. It then inflates the subclass layout and calls initView. show()
 * wraps the platform show in navigation-bar calls and notifies a MyRedPacketListener, and
 * dismiss() reports to any listener.
 */
package tortenia.quaveren.com.hongbao;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import tortenia.quaveren.com.hongbao.listener.MyRedPacketListener;
import tortenia.quaveren.com.hongbao.listener.RedPacketListener;

public abstract class BaseDialog extends Dialog {
    protected RedPacketListener clickListener;
    protected Context context;
    public BaseDialog(@NonNull Context context) {
        super(context,R.style.Loading_);
        if (context instanceof MyRedPacketListener){
            clickListener= (MyRedPacketListener) context;
        }else if (context instanceof RedPacketListener){
            clickListener= (RedPacketListener) context;
        }
        this.context=context;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width =ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setAttributes(lp);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Both calls run inside the base constructor. Subclass field initialisers therefore have
        // not run yet when getLayoutId and initView execute.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    public void show() {
        Window window = getWindow();
        NavigationBarUtil.focusNotAle(window);
        super.show();
        NavigationBarUtil.hideNavigationBar(window);
        NavigationBarUtil.clearFocusNotAle(window);

        // Only a MyRedPacketListener is told about show. A plain RedPacketListener hears only
        // onDismiss.
        if (clickListener instanceof MyRedPacketListener){
            ((MyRedPacketListener)clickListener).show();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // clickListener is null when the Context implements neither interface, so dismiss then
        // only closes.
        if(clickListener!=null){
            clickListener.onDismiss(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();


}
