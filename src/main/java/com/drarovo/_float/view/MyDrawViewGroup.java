/*
 * A FrameLayout that lets the user drag child 2 anywhere inside its bounds, with child 1 following
 * it. On release, child 2 snaps to the left or right edge, and child 1 then slides partly off that
 * edge. A ViewDragHelper receives the touch stream through onInterceptTouchEvent and onTouchEvent.
 * Its callback clamps positions, moves child 1 alongside child 2, and starts the settle, which
 * computeScroll advances frame by frame. A MyHandler, created once in onFinishInflate, runs a
 * half-second translationX animation on child 1 one second after each snap. Pending messages are
 * cleared when a new drag starts. Children are positioned only on the first layout pass, so later
 * passes keep the dragged positions.
 */
package com.drarovo._float.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MyDrawViewGroup extends FrameLayout {
    private static final String TAG = "MyDrawViewGroup";
    private ViewDragHelper viewDragHelper;
    private View logoView;
    /**
     * The only child that can be dragged: index 2, assigned in onFinishInflate, so the layout must
     * hold at least three children.
     */
    View redView;

    public MyDrawViewGroup(@NonNull Context context) {
        super(context);
        initView();
    }


    public MyDrawViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyDrawViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyDrawViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The callback field initializer has already run at this point, because instance
        // initializers run right after super() returns and before the constructor body calls
        // initView.
        viewDragHelper = ViewDragHelper.create(this, callback);
    }

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only redView is capturable, and not while the logo's slide animation is running;
            // this reads myHandler directly, relying on onFinishInflate having created it.
            return child == redView && (myHandler.animatorTranslation == null || !myHandler.animatorTranslation.isRunning());
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            // Dropping queued messages keeps a delayed slide from starting mid-drag, and resetting
            // translationX brings the logo fully back after it was shifted by two thirds of its
            // width.
            if (myHandler != null) myHandler.removeCallbacksAndMessages(null);
            logoView.setTranslationX(0);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A positive range lets the helper treat horizontal motion as a drag; for a 1080-wide
            // parent and a 150-wide child it is 930.
            return MyDrawViewGroup.this.getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return MyDrawViewGroup.this.getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {

            // Keeps left within [0, parentWidth - childWidth]; with 1080 and 150, a left of 1000
            // becomes 930 and a left of -20 becomes 0.
            if (left < 0) {
                left = 0;
            } else if (left > MyDrawViewGroup.this.getMeasuredWidth() - child.getMeasuredWidth()) {
                left = MyDrawViewGroup.this.getMeasuredWidth() - child.getMeasuredWidth();
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {

            // Same clamp vertically, so the child never leaves the parent's top or bottom.
            if (top < 0) {
                top = 0;
            } else if (top > MyDrawViewGroup.this.getMeasuredHeight() - child.getMeasuredHeight()) {
                top = MyDrawViewGroup.this.getMeasuredHeight() - child.getMeasuredHeight();
            }
            return top;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            if (changedView == redView) {
                // Places the logo at the same top-left as redView, using the logo's own measured
                // size. Settle steps also report here, so the logo follows during the snap as well
                // as during the drag.
                logoView.layout(left, top, left + logoView.getMeasuredWidth(), top + logoView.getMeasuredHeight());
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            // With a parent 1080 wide and redView 150 wide, widthMiddle is 540 - 75 = 465. A left
            // of 300 slides to 0 and sends message 0; a left of 700 slides to 930 and sends
            // message 1. A left of exactly 465 matches neither branch, so the view stays put and
            // no message is queued.
            int widthMiddle = MyDrawViewGroup.this.getMeasuredWidth() / 2 - redView.getWidth() / 2;
            //widthMiddle 为 redView 水平居中时的左边位置，偏左就滑回左边，偏右就滑到右边
            if (widthMiddle > releasedChild.getLeft()) {
                viewDragHelper.smoothSlideViewTo(releasedChild, 0, releasedChild.getTop());
                // Schedules a frame so computeScroll runs and keeps the settle moving.
                ViewCompat.postInvalidateOnAnimation(MyDrawViewGroup.this);
                // One second later the handler slides the logo toward the left edge; message 1
                // below slides it toward the right.
                if (myHandler != null) myHandler.sendEmptyMessageDelayed(0, 1000);
            } else if (widthMiddle < releasedChild.getLeft()) {
                viewDragHelper.smoothSlideViewTo(releasedChild, MyDrawViewGroup.this.getMeasuredWidth() - releasedChild.getWidth(), releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(MyDrawViewGroup.this);
                if (myHandler != null) myHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };


    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the smoothSlideViewTo by one step and returns true while
        // motion remains; reposting keeps frames coming until the view arrives.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    //判断是否拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // On up or cancel the helper's drag state is cleared and the event is left for the
        // children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            viewDragHelper.cancel();
            return false;
        }
        // Starts intercepting once the helper detects a drag on a view that tryCaptureView
        // accepts.
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);     //触屏时，处理触摸事件
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取子View
        logoView = getChildAt(1);
        redView = getChildAt(2);
        redView.setBackgroundColor(Color.TRANSPARENT);
        // The guard creates the handler only once. Message 0 matches the initial left-edge
        // position set in onLayout.
        if (myHandler == null) {
            myHandler = new MyHandler(logoView);
            myHandler.sendEmptyMessageDelayed(0, 1000);
        }
        Log.d(TAG, "onFinishInflate");
    }


    MyHandler myHandler;

    static class MyHandler extends Handler {
        /**
         * Holds the latest animator so tryCaptureView can refuse drags while it runs; it is null
         * until the first message is handled.
         */
        ObjectAnimator animatorTranslation;
        private View logoView;

        MyHandler(View logoView) {
            this.logoView = logoView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Integer arithmetic runs before the float conversion: a width of 150 gives -300 /
                // 3 = -100, and a width of 100 gives -200 / 3 = -66.
                animatorTranslation = ObjectAnimator.ofFloat(logoView, "translationX", 0, -logoView.getMeasuredWidth() * 2 / 3);
                animatorTranslation.setDuration(500);
                animatorTranslation.start();
            } else if (msg.what == 1) {
                animatorTranslation = ObjectAnimator.ofFloat(logoView, "translationX", 0, logoView.getMeasuredWidth() * 2 / 3);
                animatorTranslation.setDuration(500);
                animatorTranslation.start();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures each child against the parent's own specs; these measured sizes are what the
        // drag ranges, clamps and onLayout use.
        measureChild(redView, widthMeasureSpec, heightMeasureSpec);
        measureChild(logoView, widthMeasureSpec, heightMeasureSpec);
        measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure");
    }

    /**
     * Cleared after the first onLayout so that later layout requests do not reset positions set by
     * dragging.
     */
    boolean isFirstLayout = true;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isFirstLayout) {
            // Centres redView vertically at the left edge: a height of 1920 and a child of 150
            // give a top of 960 - 75 = 885.
            int childTop = getHeight() / 2 - redView.getMeasuredHeight() / 2;
            redView.layout(0, childTop, 0 + redView.getMeasuredWidth(), childTop + redView.getMeasuredHeight());
            // 重置 logo的位置
            logoView.layout(0, childTop, 0 + redView.getMeasuredWidth(), childTop + redView.getMeasuredHeight());
            View childAt = getChildAt(0);
            // Pins child 0 to the bottom-right corner using its measured size.
            childAt.layout(getWidth() - childAt.getMeasuredWidth(), getHeight() - childAt.getMeasuredHeight(), getWidth(), getHeight());
            Log.d(TAG, "onLayout");
            isFirstLayout = false;
        }
    }

}
