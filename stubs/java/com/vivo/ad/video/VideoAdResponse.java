/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.ad.video;

import android.app.Activity;

public class VideoAdResponse {
    private final ActivityBridge bridge;

    public VideoAdResponse(ActivityBridge bridge) {
        this.bridge = bridge;
    }

    public void playVideoAD(Activity activity) {
        bridge.play();
    }
}
