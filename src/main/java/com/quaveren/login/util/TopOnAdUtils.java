package com.quaveren.login.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class TopOnAdUtils {
    /** The string meta-data of the application's manifest under key, or null. */
    public static String getTopOnMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
