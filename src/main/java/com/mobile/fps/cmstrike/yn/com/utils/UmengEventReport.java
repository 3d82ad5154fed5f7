package com.mobile.fps.cmstrike.yn.com.utils;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Umeng custom events.
 */
public class UmengEventReport {

    public static void reportADSuccess(Context context) {
        UMGameAgent.onEvent(context, "ad_success");
    }
}
