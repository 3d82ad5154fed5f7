/*
 * Checks the start-up path of BaseSplashActivity: with permissions already granted it makes no
 * request and shows or skips the splash by Config.SPLASH_ID; otherwise it asks with request code
 * 100 and acts on the answer. grant adds permissions to the shared application, and SPLASH_ID is
 * static, so each test sets both before building the activity.
 */
package com.quaveren.ad;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private static void grant(String... p) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
    }

    @Test
    public void grantedLoadsSplashAndLeavesOnDismissalDeferredWhilePaused() {
        // All three permissions are granted, so no permission request is made.
        grant(PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Config.SPLASH_ID = "splash1";
        ActivityController<BaseSplashActivity> c = Robolectric.buildActivity(BaseSplashActivity.class).setup();
        assertNull(shadowOf(c.get()).getLastRequestedPermission());
        // The splash is dismissed during the 10 s idle while paused; leaving waits until the
        // activity resumes.
        c.pause();
        NdAdToolTest.idle(10);
        assertFalse(c.get().isFinishing());
        c.resume();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void noAdLeavesAtOnce() {
        grant(PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // An empty splash id means there is no ad, and the activity finishes during setup.
        Config.SPLASH_ID = "";
        assertTrue(Robolectric.setupActivity(BaseSplashActivity.class).isFinishing());
    }

    @Test
    public void permissionIsAskedAndRefusalOpensSettings() {
        Config.SPLASH_ID = "splash1";
        BaseSplashActivity a = Robolectric.setupActivity(BaseSplashActivity.class);
        // Nothing is granted in this test, so the activity must ask.
        assertTrue(shadowOf(a).getLastRequestedPermission().requestCode == 100);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(PHONE, asked[0]);
        // Refusing the first permission, the phone one, opens this app's settings page and
        // finishes the splash.
        a.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:" + a.getPackageName(), next.getDataString());
        assertTrue(a.isFinishing());

        a = Robolectric.setupActivity(BaseSplashActivity.class);
        // With the phone permission now granted, refusing the other two does not open settings;
        // the splash path runs and leaves after idling.
        grant(PHONE);
        a.onRequestPermissionsResult(100, asked, new int[]{0, -1, -1});
        NdAdToolTest.idle(10);
        assertTrue(a.isFinishing());
    }

    @Test
    public void keysAreSwallowedAndStatisticsFollowStarts() {
        ActivityController<BaseSplashActivity> c = Robolectric.buildActivity(BaseSplashActivity.class).create();
        BaseSplashActivity a = c.get();
        // Back and Home both return true, so neither key is passed on.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(0, KeyEvent.KEYCODE_HOME)));
        // needStatistics(true) answers true only before the first start; needStatistics(false)
        // answers true after the first start and false after a restart.
        assertTrue(a.needStatistics(true));
        c.start();
        assertFalse(a.needStatistics(true));
        assertTrue(a.needStatistics(false));
        c.stop().start();
        assertFalse(a.needStatistics(false));
    }
}
