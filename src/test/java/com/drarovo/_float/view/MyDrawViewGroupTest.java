/*
 * Checks the floating handle of MyDrawViewGroup: where it starts, how a drag is held inside the
 * group's bounds, the snap to the nearer side on release, and the logo's tuck through translationX
 * after a pause. touch sends synthetic events to dispatchTouchEvent. settle advances main-looper
 * time and calls computeScroll, so scroller animations and delayed tucks both finish before the
 * assertions.
 */
package com.drarovo._float.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyDrawViewGroupTest {
    private MyDrawViewGroup group;
    private View logo, handle;

    /**
     * Down time and event time are both the current uptime; meta state is 0.
     */
    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * computeScroll is called by hand after each 16 ms step so a scroller animation advances frame
     * by frame. The closing 1600 ms lets delayed posted work, such as the tuck, run.
     */
    private void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            group.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void dragClampsAndSnapsToNearerSideThenLogoTucksAway() {
        group = new MyDrawViewGroup(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) group.addView(new View(group.getContext()), new FrameLayout.LayoutParams(100, 100));
        group.onFinishInflate(); // as the inflater does after the three children
        logo = group.getChildAt(1);
        handle = group.getChildAt(2);
        handle.setClickable(true);
        // The group is measured at exactly 1000 by 2000. The 100 px handle starts at the left
        // edge, vertically centred: (2000 - 100) / 2 = 950.
        group.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1000, 2000);
        assertEquals(0, handle.getLeft());
        assertEquals(950, handle.getTop());
        settle(); // first tuck after a second
        assertEquals(-66f, logo.getTranslationX(), 0.5f);

        touch(MotionEvent.ACTION_DOWN, 50, 1000);
        // Moving starts the drag and brings the tucked logo back, which is why translationX is 0
        // at the next assertion.
        touch(MotionEvent.ACTION_MOVE, 80, 1000);
        // Moves apply as steps from the previous event. A jump of +5000 and -5000 is clamped so
        // the handle stays fully inside: left 1000 - 100 = 900, top 0. The logo follows to left
        // 900.
        touch(MotionEvent.ACTION_MOVE, 5080, -4000); // far out: kept inside
        assertEquals(0f, logo.getTranslationX(), 0f);
        assertEquals(900, handle.getLeft());
        assertEquals(0, handle.getTop());
        assertEquals(900, logo.getLeft());
        // A step of -300 gives left 600. The handle's centre, 650, lies right of the middle (500),
        // so release snaps it right.
        touch(MotionEvent.ACTION_MOVE, 4780, -3500); // right of the middle
        assertEquals(600, handle.getLeft());
        touch(MotionEvent.ACTION_UP, 4780, -3500);
        settle();
        assertEquals(900, handle.getLeft());
        // The +500 vertical step gives top 500. The logo tucks outward on the right, to +66.
        assertEquals(500, logo.getTop());
        assertEquals(900, logo.getLeft());
        assertEquals(66f, logo.getTranslationX(), 0.5f);

        // The press lands inside the handle (900..1000, 500..600). Dragging about 530 px left puts
        // its centre left of 500, so it snaps to 0 and the logo tucks to -66.
        touch(MotionEvent.ACTION_DOWN, 950, 550);
        touch(MotionEvent.ACTION_MOVE, 920, 550);
        touch(MotionEvent.ACTION_MOVE, 420, 550); // left of the middle
        touch(MotionEvent.ACTION_UP, 420, 550);
        settle();
        assertEquals(0, handle.getLeft());
        assertEquals(0, logo.getLeft());
        assertEquals(-66f, logo.getTranslationX(), 0.5f);
    }
}
