/*
 * Exercises three static helper classes against Robolectric's application: ApkTool's package
 * lookups, DeviceTool's device-id fallback chain and ResUtil's lookups of resources by name. Each
 * helper is called both with this app's real data and with names that do not exist, so the
 * fallback values are pinned as well.
 */
package com.quaveren.base.api.util;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application c = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "hdpi")
    public void apkToolReadsOwnPackageAndMissingOne() {
        String me = c.getPackageName(), none = "no.such.pkg";
        PackageManager pm = c.getPackageManager();
        assertEquals("cmstrike", ApkTool.getAppName(me, pm));
        assertEquals(4, (int) ApkTool.getVersionCode(c, me));
        assertEquals("1.0.3", ApkTool.getVersionName(c, me));
        assertNotNull(ApkTool.getAppIcon(me, pm));
        assertNotNull(ApkTool.getIconFromPackageName(me, c));
        // For an unknown package, every lookup returns a fallback instead of throwing: null for
        // the name and icons, 0 for the version code and "0.0.0" for the version name.
        assertNull(ApkTool.getAppName(none, pm));
        assertEquals(0, (int) ApkTool.getVersionCode(c, none));
        assertEquals("0.0.0", ApkTool.getVersionName(c, none));
        assertNull(ApkTool.getAppIcon(none, pm));
        assertNull(ApkTool.getIconFromPackageName(none, c));
        // At density 1.5, 3 dp is 4.5 px. The expected 5 shows the half is rounded up rather than
        // truncated to 4.
        assertEquals(5, ApkTool.dip2px(3, c));
    }

    @Test
    public void deviceIdFallsBackFromImeiToAndroidIdToInstallationId() {
        // the code reads ANDROID_ID through Settings.System (a device redirects it to Secure; Robolectric does not)
        Settings.System.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Without READ_PHONE_STATE no device id can be read, so the ANDROID_ID value is returned.
        assertEquals("a1b2c3", DeviceTool.getIMEI(c));
        shadowOf(c).grantPermissions(READ_PHONE_STATE);
        shadowOf(c.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        // Once the permission is granted and telephony reports a device id, that id takes
        // precedence over ANDROID_ID.
        assertEquals("860000000000001", DeviceTool.getIMEI(c));
        shadowOf(c.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false); // API 29+: refused even when granted
        // With telephony refusing the read, the result falls back to ANDROID_ID again.
        assertEquals("a1b2c3", DeviceTool.getIMEI(c));
        shadowOf(c.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        shadowOf(c.getSystemService(TelephonyManager.class)).setDeviceId(null);
        // With no device id, this ANDROID_ID value is not accepted either.
        Settings.System.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DeviceTool.getIMEI(c);
        // Both sources failed, so getIMEI falls through to a generated 36-character id.
        // getAndroidId returning the same string shows the id is kept, not regenerated on each
        // call.
        assertEquals(36, id.length());
        assertEquals(id, DeviceTool.getAndroidId(c));
        // MD5 returns the digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceTool.MD5("abc"));
    }

    @Test
    public void resUtilReadsByNameAndFlagsUnknownNames() {
        assertEquals("http://127.0.0.1:18080/api/update", ResUtil.getString(c, "API_UPDATE"));
        // An unknown string name yields the literal " null " with surrounding spaces, not a null
        // reference, while an unknown integer name yields 0.
        assertEquals(" null ", ResUtil.getString(c, "no_such_name"));
        assertEquals(999, ResUtil.getInteger(c, "status_bar_notification_info_maxnum"));
        assertEquals(0, ResUtil.getInteger(c, "no_such_name"));
    }
}
