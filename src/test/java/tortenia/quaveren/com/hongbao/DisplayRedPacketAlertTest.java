/*
 * Takes the floating red-packet icon of DisplayRedPacketAlert through one cycle: shown idle,
 * clicked, counting down, ready again, refused once the daily-limit flag is set, and finally
 * hidden. isRedPacketEnd is static and shared across tests, so the test sets it before create()
 * and tearDown puts it back to true.
 */
package tortenia.quaveren.com.hongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tortenia.quaveren.com.hongbao.alert.DisplayRedPacketAlert;

@RunWith(RobolectricTestRunner.class)
public class DisplayRedPacketAlertTest {
    int clicks;

    @After
    public void tearDown() {
        DisplayRedPacketAlert.isRedPacketEnd = true;
    }

    @Test
    public void iconCountsDownAfterClickThenUsedUpAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayRedPacketAlert alert = new DisplayRedPacketAlert(activity, () -> clicks++);
        DisplayRedPacketAlert.isRedPacketEnd = false;
        alert.create();
        alert.setVisibility(true, null);
        // The clickable icon is the parent of hongbao_view, attached directly to the activity's
        // content frame.
        View icon = (View) activity.findViewById(R.id.hongbao_view).getParent();
        assertSame(activity.findViewById(android.R.id.content), icon.getParent());
        TextView num = icon.findViewById(R.id.tv_num);
        assertEquals("点击领取", num.getText().toString());

        // A click calls the listener once and turns off clicking while the countdown runs.
        icon.performClick();
        assertEquals(1, clicks);
        assertFalse(icon.isClickable());
        // Ten seconds in, the label shows the seconds left as digits followed by " s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(num.getText().toString().matches("\\d+ s"));
        alert.setVisibility(false, null);
        // Hiding and reshowing the icon keeps the countdown going instead of resetting it.
        alert.setVisibility(true, null); // shown again mid-countdown: still counting
        assertFalse(icon.isClickable());
        // After 31 seconds in all, the countdown has ended, and the icon is clickable again with
        // its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(icon.isClickable());
        assertEquals("点击领取", num.getText().toString());

        // With the flag set, a click only shows a toast, so the listener count stays at 1.
        DisplayRedPacketAlert.isRedPacketEnd = true;
        icon.performClick();
        assertEquals(1, clicks);
        assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast());

        alert.setVisibility(false, null);
        // Hiding sets the icon to GONE, not INVISIBLE, and isVisibility() then reports false.
        assertEquals(View.GONE, icon.getVisibility());
        assertFalse(alert.isVisibility());
    }
}
