package com.mobile.fps.cmstrike.yn.com.utils;

import android.content.Context;

import com.quaveren.base.api.util.ResUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtil {

    /**
     * Marks the hidden-API warning as shown, so Android P does not pop its compatibility dialog.
     * Where the field does not exist, nothing changes.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            Method current = c.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = c.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            L.d("closeAndroidPDialog " + e);
        }
    }

    /** The channel id, from the channelid string resource. */
    public static String getChannelid(Context context) {
        return ResUtil.getString(context, "channelid");
    }

    /** The game id, from the gameid string resource. */
    public static String getGameid(Context context) {
        return ResUtil.getString(context, "gameid");
    }
}
