/*
 * Walks the launch flow the way a phone would and prints each step: the application class, the
 * splash's view tree, the dialog's message and button labels, the choice made, any permissions
 * granted, whether the splash finished, the next activity and the Unity screen's view tree. The
 * choice comes from the choice system property; if it is missing, allow is used. Both print
 * overloads write an indented, depth-first dump of a view hierarchy.
 */
package com.mobile.fps.cmstrike.yn.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command, not part of the test suite: starts the app as a phone would, under
 * Robolectric, answers the permission dialog with -Dchoice=allow or cancel, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launcher intent supplies action and category only; the controller builds
        // SplashActivity whatever component the intent names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        print(splash.get());

        // The newest dialog is cast to AlertDialog so its message and button labels can be
        // printed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        System.out.println("dialog: " + shown.getMessage() + "  [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        // Any value other than "cancel", including no value at all, counts as allow.
        boolean allow = !"cancel".equals(System.getProperty("choice", "allow"));
        System.out.println("choice: " + (allow ? "allow" : "cancel"));
        dialog.getButton(allow ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        if (allow) {
            String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
            System.out.println("system permission dialog, allowed: " + String.join(", ", asked));
            // Grants exactly the permissions the splash asked for, whatever they are. Pausing and
            // resuming then stands for the return from the system dialog.
            shadowOf(app).grantPermissions(asked);
            splash.pause().resume();
            ShadowLooper.idleMainLooper();
        }

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash finished: " + splash.get().isFinishing() + ", next: " + next.getComponent().getClassName());
        // UnityPlayerActivity is built from the splash's intent, so the extras it carries reach
        // it.
        ActivityController<UnityPlayerActivity> unity = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        print(unity.get());
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A view without an id gets no suffix; any other id is printed by its resource entry name.
        // Any TextView, buttons included, also shows its text.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views that are invisible or gone are marked hidden; visible ones get no mark.
        System.out.println(indent + view.getClass().getName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Children print depth first, each level indented two more spaces than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
