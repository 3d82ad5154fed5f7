/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, String mediaId) {
        Log.i("VivoAdManager", "init mediaId=" + mediaId);
    }

    /** Hot-start splash for the post id (the stand-in shows none). */
    public void enableHotSplash(Application app, String postId, int orientation) {
        Log.i("VivoAdManager", "enableHotSplash " + postId + " orientation=" + orientation);
    }
}
