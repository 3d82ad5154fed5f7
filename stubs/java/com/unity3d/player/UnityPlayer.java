/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (not the real engine).
 * The view is a plain coloured panel; UnitySendMessage logs each message and keeps it in MESSAGES
 * (object, method, message), so tests can read what the game would have received.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<List<String>> MESSAGES = Collections.synchronizedList(new ArrayList<List<String>>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("UnityPlayer", obj + "." + method + "(" + msg + ")");
        MESSAGES.add(Arrays.asList(obj, method, msg));
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public void pause() {
        Log.i("UnityPlayer", "pause");
    }

    public void quit() {
        Log.i("UnityPlayer", "quit");
    }
}
