/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.interstitial;

import com.vivo.mobilead.model.BackUrlInfo;

public class InterstitialAdParams {
    final String postId;

    InterstitialAdParams(String postId) {
        this.postId = postId;
    }

    public static class Builder {
        private final String postId;

        public Builder(String postId) {
            this.postId = postId;
        }

        /** Where a deeplink ad returns to; the stand-in's ad has no link. */
        public Builder setBackUrlInfo(BackUrlInfo info) {
            return this;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(postId);
        }
    }
}
