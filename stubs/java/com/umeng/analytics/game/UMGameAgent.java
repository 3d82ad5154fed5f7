/*
 * Stand-in for Umeng's com.umeng.analytics.game.UMGameAgent (analytics; not the real SDK).
 * No-ops that log; nothing is sent anywhere.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {

    public static void init(Context context) {
        Log.i("UMGameAgent", "init");
    }

    public static void onResume(Context context) {
        Log.i("UMGameAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("UMGameAgent", "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("UMGameAgent", "onEvent " + eventId);
    }
}
