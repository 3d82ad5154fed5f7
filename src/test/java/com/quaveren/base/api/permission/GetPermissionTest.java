/*
 * Checks GetPermission's runtime-permission flow under Robolectric. A listener logs granted() and
 * denied() calls and supplies the activity whose shadow records what the system was asked for. The
 * test first drives the request calls, then clears the log and feeds an answer through
 * onRequestPermissionsResult, so each phase's log stands alone.
 */
package com.quaveren.base.api.permission;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetPermissionTest {

    @Test
    public void grantsHeldOnesAsksForAllWhenOneIsMissingAndReportsTheAnswer() {
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(act.getApplication()).grantPermissions(READ_PHONE_STATE);
        final List<String> log = new ArrayList<>();
        GetPermission gp = new GetPermission(new PermissionListener() {
            public void granted() { log.add("granted"); }
            public void denied(List<String> d) { log.add("denied " + d); }
            public Activity getActivity() { return act; }
        });
        // READ_PHONE_STATE is already held, so asking for only it must not reach the system, and
        // no request is recorded on the activity.
        gp.requestRuntimePermissions(new String[]{READ_PHONE_STATE});
        assertNull(shadowOf(act).getLastRequestedPermission());

        String[] perms = {READ_PHONE_STATE, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE};
        // A single missing name makes GetPermission ask for the whole array, held names included,
        // in the given order. By this point the log has two "granted" entries across the two
        // request calls.
        gp.requestRuntimePermissions(perms);
        assertEquals(Arrays.asList("granted", "granted"), log);
        assertArrayEquals(perms, shadowOf(act).getLastRequestedPermission().requestedPermissions);

        log.clear();
        // The answer grants the first name and refuses the other two. granted() is logged once,
        // and denied() gets only the refused names in request order, here [RECORD_AUDIO,
        // WRITE_EXTERNAL_STORAGE].
        gp.onRequestPermissionsResult(perms, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(Arrays.asList("granted", "denied [" + RECORD_AUDIO + ", " + WRITE_EXTERNAL_STORAGE + "]"), log);
    }
}
