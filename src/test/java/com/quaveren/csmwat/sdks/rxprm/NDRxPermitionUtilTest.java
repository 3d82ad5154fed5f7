/*
 * Tests NDRxPermitionUtil, which caches one RxPermissions per activity instance and helps with the
 * write-settings permission. The first test checks that the cached object is reused for the same
 * activity but not shared with another activity of the same class. It then follows a request
 * through the system prompt and a second request. The second test switches the WRITE_SETTINGS
 * app-op to see when the settings screen is opened.
 */
package com.quaveren.csmwat.sdks.rxprm;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Process;
import android.provider.Settings;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NDRxPermitionUtilTest {
    @Test
    public void eachActivityInstanceGetsItsOwnRxPermissionsWhoseRequestAsksIt() {
        // The cache is static, so it is cleared first to keep activities from other tests out of
        // it.
        NDRxPermitionUtil.clear();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        RxPermissions rx = NDRxPermitionUtil.getInstance(first);
        assertSame(rx, NDRxPermitionUtil.getInstance(first));

        // a second launch: another activity of the same class
        ActivityController<Activity> ctl = Robolectric.buildActivity(Activity.class).setup();
        Activity a = ctl.get();
        assertNotSame(rx, NDRxPermitionUtil.getInstance(a));
        List<Boolean> got = new ArrayList<>();
        String[] perms = {READ_PHONE_STATE, RECORD_AUDIO};
        // The request goes only to the activity its RxPermissions was made for, and the first
        // activity records no request.
        NDRxPermitionUtil.getInstance(a).request(perms).subscribe(got::add);
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(first).getLastRequestedPermission());
        // Nothing is emitted while the request still waits for the system's answer.
        assertTrue(got.isEmpty());
        shadowOf(a.getApplication()).grantPermissions(READ_PHONE_STATE);
        ctl.pause().resume(); // the system's dialog pauses the activity and gives it back
        shadowOf(a.getApplication()).grantPermissions(RECORD_AUDIO);
        NDRxPermitionUtil.getInstance(a).request(perms).subscribe(got::add);
        // One combined value per request: false for the first, whose pending answer came while
        // RECORD_AUDIO was still missing, and true for the second, made with both names held.
        assertEquals(Arrays.asList(false, true), got);
    }

    @Test
    public void toWriteSetOpensSettingsForResult17OnlyWhenWritingIsNotAllowed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NDRxPermitionUtil.isPermission());
        AppOpsManager ops = a.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(NDRxPermitionUtil.canWirte(a));
        // Writing is not allowed, so the system write-settings screen is opened for the given
        // package with request code 17, a code a caller can match in onActivityResult.
        NDRxPermitionUtil.toWriteSet(a, "com.x");
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, r.intent.getAction());
        assertEquals("package:com.x", r.intent.getDataString());
        assertEquals(17, r.requestCode);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(NDRxPermitionUtil.canWirte(a));
        NDRxPermitionUtil.toWriteSet(a, "com.x");
        // Once writing is allowed, toWriteSet starts nothing.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
