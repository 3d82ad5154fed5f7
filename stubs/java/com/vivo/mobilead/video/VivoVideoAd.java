/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;

/** loadAd answers onAdLoad at once (onAdFailed for an empty post id); the response plays through the bridge. */
public class VivoVideoAd {
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private final ActivityBridge bridge;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        this.bridge = new ActivityBridge(listener);
    }

    public void loadAd() {
        if (TextUtils.isEmpty(params.postId)) {
            listener.onAdFailed("postId is empty");
            return;
        }
        listener.onAdLoad(new VideoAdResponse(bridge));
    }

    public ActivityBridge getActivityBridge() {
        return bridge;
    }
}
