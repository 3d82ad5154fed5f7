/*
 * Manages a floating red-packet icon laid over an Activity's content frame. create() inflates the
 * icon and wires its click, and addView() attaches it, starts a periodic shake and builds the
 * cooldown timer, so they must run in that order. setVisibility then shows or hides it. A click,
 * unless the shared isRedPacketEnd flag is set, dims the icon, starts a 30-second cooldown and
 * calls the listener. The timer and handler hold the view only weakly.
 */
package tortenia.quaveren.com.hongbao.alert;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import tortenia.quaveren.com.hongbao.R;

import java.lang.ref.WeakReference;

public class DisplayRedPacketAlert {
    /**
     * Static, so every instance and the nested timer share it. When true, clicks only show a toast
     * and hongStatus locks the icon. It starts true, so claiming needs other code to clear it
     * first.
     */
    public static boolean isRedPacketEnd =true;
    private Activity activity;
    OnClickAlertListener listener;
    private View hongbaoView;
    /**
     * Cooldown length in seconds, which addView multiplies by 1000.
     */
    private int call_interval = 30;
    private MyCountDownTimer myCountDownTimer;
    MyHandler handler;
    /**
     * Records the requested state even before the view exists.
     */
    boolean isVisibility = false;
    public boolean isVisibility() {
        return isVisibility;
    }
    public DisplayRedPacketAlert(Activity activity, OnClickAlertListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    public void setVisibilityHB() {
        isVisibility = true;
        if (hongbaoView != null) {
            // The status is refreshed only when the view changes from hidden to visible, and not
            // while a countdown runs (alpha 0.7 until onFinish). myCountDownTimer is created in
            // addView(), so that must have run first.
            if(hongbaoView.getVisibility()!=View.VISIBLE) {
                hongbaoView.setVisibility(View.VISIBLE);
                if (hongbaoView.getAlpha() == 1f) myCountDownTimer.hongStatus();
            }
        }
    }
    public void setGoneHB() {
        isVisibility = false;
        if (hongbaoView != null) {
            if(hongbaoView.getVisibility()!=View.GONE) {
                hongbaoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Repeat calls do nothing.
     */
    public void create() {
        if(hongbaoView==null) {
            hongbaoView = LayoutInflater.from(activity).inflate(R.layout.layout_hongbao_icon_rp, null);
            hongbaoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isRedPacketEnd){
                        Toast.makeText(activity, "今日次数已用完", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myCountDownTimer.start();
                    // Clickability comes back only through hongStatus, after the timer finishes or
                    // when the icon reappears at full alpha.
                    hongbaoView.setClickable(false);
                    hongbaoView.setAlpha(0.7f);
                    if (listener != null) {
                        listener.onAlertClick();
                    }
                }
            });
        }
    }

    public void addView(FrameLayout.LayoutParams layoutParams) {
        // Attaches only once, so later calls with new layoutParams have no effect. The default
        // margins are raw pixels.
        if (hongbaoView != null && hongbaoView.getParent() == null) {
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.leftMargin = 90;
                layoutParams.topMargin = 90;
            }
            // Message 1 starts the shake at once. The handler then alternates by itself, about 5 s
            // shaking and 20 s still, while the view is reachable.
            handler = new MyHandler(hongbaoView.findViewById(R.id.hongbao_view));
            handler.sendEmptyMessage(1);
            ((FrameLayout) activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content)).addView(hongbaoView, layoutParams);
            myCountDownTimer = new MyCountDownTimer(hongbaoView, call_interval * 1000, 1000);
        }
    }
    /**
     * Showing attaches lazily, so create() must have run first. Hiding leaves the view attached.
     */
    public void setVisibility(boolean isVisibility, FrameLayout.LayoutParams layoutParams) {
        if (isVisibility) {
            addView(layoutParams);
            setVisibilityHB();
        } else {
            setGoneHB();
        }
    }
    public interface OnClickAlertListener {
        void onAlertClick();
    }

    public static class MyCountDownTimer extends CountDownTimer {
        private WeakReference<View> view;
        private TextView tv;

        /**
         * Only the whole icon view is weakly held, while the TextView found inside it is kept
         * strongly.
         */
        public MyCountDownTimer(View button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            tv = button.findViewById(R.id.tv_num);
            tv.setText("点击领取");
            this.view = new WeakReference<>(button);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null && view.get() != null) {
                // Integer division floors the value, so 29500 ms left reads 29 s.
                tv.setText(millisUntilFinished / 1000 + " s");
            }
        }

        @Override
        public void onFinish() {
            if (view != null && view.get() != null) {
                view.get().setAlpha(1f);
                hongStatus();
            }
        }
        /**
         * Runs when a cooldown ends and when the icon is shown again. When the limit is reached,
         * it locks the icon and cancels the timer.
         */
        public void hongStatus(){
            if (isRedPacketEnd){
                tv.setText("次数用完");
                view.get().setClickable(false);
                cancel();
            }else {
                view.get().setClickable(true);
                tv.setText("点击领取");
            }
        }
    }

    private static final class MyHandler extends Handler {
        private WeakReference<View> view;
        RotateAnimation rotateAnimation;

        private MyHandler(View view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断WeakReference是否已经被回收
            if (view != null && view.get() != null) {
                // what 0 stops the shake and schedules 1 after 20 s. Any other value starts the
                // shake and schedules 0 after 5 s.
                if (msg.what == 0) {
                    view.get().clearAnimation();
                    start();
                } else {
                    setAnimation(view.get());
                    stop();
                }
            }
        }
        private void stop() {
            sendEmptyMessageDelayed(0, 5000);
        }

        private void start() {
            sendEmptyMessageDelayed(1, 20000);
        }

        public void setAnimation(View view) {
            if (rotateAnimation == null) {
                // Built once and reused, it swings from +20 to -20 degrees about the centre,
                // reversing every 300 ms until clearAnimation.
                rotateAnimation = new RotateAnimation(20f, -20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatMode(Animation.REVERSE);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setDuration(300);
            }
            view.startAnimation(rotateAnimation);
        }
    }
}
