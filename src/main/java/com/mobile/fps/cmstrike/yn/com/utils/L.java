package com.mobile.fps.cmstrike.yn.com.utils;

import android.util.Log;

/**
 * Logging. Network traces and messages sent to Unity get their own tags.
 */
public class L {
    static final String TAG = "Unity";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void net(String msg) {
        Log.d(TAG + "_net", msg);
    }

    public static void send2Unity(String msg) {
        Log.d(TAG + "_send", msg);
    }
}
