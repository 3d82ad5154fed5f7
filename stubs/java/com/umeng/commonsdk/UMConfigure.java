/*
 * Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics; not the real SDK).
 * Nothing is sent anywhere: calls are logged, and init records the context it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    /** The application context init was called with; null until then. */
    public static Context initContext;

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "setLogEnabled " + enabled);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init deviceType " + deviceType);
        initContext = context.getApplicationContext();
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i("UMConfigure", "setProcessEvent " + enabled);
    }

    /** The device id (Android id) and mac, as Umeng's test-device page asks for them. */
    public static String[] getTestDeviceInfo(Context context) {
        return new String[]{Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), ""};
    }
}
