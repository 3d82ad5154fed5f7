package com.mobile.fps.cmstrike.yn.com.utils;

import android.content.Context;

import com.quaveren.base.api.util.ResUtil;

/**
 * Switches read from the app's string resources.
 */
public class CmswatConfig {
    /** True when APP_DNS is "1": a failed request is retried once against the IP host. */
    public static boolean dns(Context context) {
        return "1".equals(ResUtil.getString(context, "APP_DNS"));
    }
}
