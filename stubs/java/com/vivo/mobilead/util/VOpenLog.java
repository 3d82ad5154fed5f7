/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean enabled = true;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }
}
