/*
 * Covers the text and button wiring of TipsDialog and the forwarding done by Notify.AD. initView
 * fills title, content, cancel and confirm in that order and returns the dialog, so
 * setCustomOnClickListener can be chained.
 */
package com.quaveren.base.api;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quaveren.cmswat.base.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private static String text(TipsDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void tipsDialogConfirmHandsDialogOverAndCancelDismisses() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        TipsDialog d = new TipsDialog(act).initView("T", "C", "否", "是")
                .setCustomOnClickListener(new DialogTools.ConfirmDialogInterface() {
                    public void onConfirmClickListener(DialogInterface di) { got.add(di); }
                    // Records whether the dialog is still showing when the cancel callback runs;
                    // true shows that the callback runs before the dismissal.
                    public void onCancelClickListener() { got.add(ShadowDialog.getLatestDialog().isShowing()); }
                });
        d.show();
        assertEquals(Arrays.asList("T", "C", "否", "是"),
                Arrays.asList(text(d, R.id.title), text(d, R.id.content), text(d, R.id.cancel), text(d, R.id.confirm)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cancel).getVisibility());
        // Confirm hands the dialog itself to the listener and leaves it open, so closing it is up
        // to the listener.
        d.findViewById(R.id.confirm).performClick();
        assertSame(d, got.get(0));
        assertTrue(d.isShowing());
        d.findViewById(R.id.cancel).performClick();
        assertEquals(true, got.get(1));
        assertFalse(d.isShowing());
    }

    @Test
    public void platformAdResultGoesToGameManager() {
        final List<String> sent = new ArrayList<>();
        // The lambda receives object, method and message; the message is forwarded to GameManager
        // unchanged.
        Notify.AD.PlatformAdResult("{\"value\":\"1\"}", (n, f, m) -> sent.add(n + "|" + f + "|" + m));
        assertEquals(Arrays.asList("GameManager|PlatformAdResult|{\"value\":\"1\"}"), sent);
    }
}
