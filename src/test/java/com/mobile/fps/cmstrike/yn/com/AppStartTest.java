/*
 * Runs the configured application and SplashActivity under Robolectric. One test checks what
 * application start-up leaves in static fields; the other two answer the splash dialog with its
 * positive or its negative button. startSplash stores the controller in splash, which
 * assertGameOpenedWithExtras reads, so each splash test calls it first.
 */
package com.mobile.fps.cmstrike.yn.com;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;
import com.quaveren.login.Config;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The application inits the login SDK and Umeng; the splash asks for permissions, then opens the game. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationInitsLoginSdkAndUmeng() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NDApplication);
        // The login SDK's APP_ID must equal the string resource, and Umeng's init context must be
        // this application instance.
        assertEquals(app.getString(R.string.login_sdk_appId), Config.APP_ID);
        assertSame(app, UMConfigure.initContext);
    }

    private ActivityController<SplashActivity> splash;

    private AlertDialog startSplash() {
        // The extra marks the launch, so the game intent can be checked for carrying it on.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("from", "push");
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Until the dialog is answered the splash starts nothing.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        return dialog;
    }

    private void assertGameOpenedWithExtras() {
        // getNextStartedActivity pops the intent, so it is read only once. The splash must also be
        // finishing.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("from"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void allowAsksForPermissionsThenOpensGame() {
        NDRxPermitionUtil.clear();
        startSplash().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(splash.get());
        // The first permission in the last request must be READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The system permission page is popped here; the game intent is queued only later, after
        // resume.
        shadow.getNextStartedActivity(); // the system's permission page
        assertNull(shadow.peekNextStartedActivity());
        // The system's permission dialog: the user allows, the activity comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Pausing and resuming stands for coming back from the permission page with the four
        // permissions granted; the splash then opens the game.
        splash.pause().resume();
        assertGameOpenedWithExtras();
    }

    @Test
    public void cancelOpensGameWithoutAsking() {
        startSplash().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel requests no permissions and still opens the game with the same extra.
        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        assertGameOpenedWithExtras();
    }
}
