/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String postId;

    SplashAdParams(String postId) {
        this.postId = postId;
    }

    public static class Builder {
        private final String postId;

        public Builder(String postId) {
            this.postId = postId;
        }

        /** Timeout, title, description, orientation: the stand-in loads at once and draws nothing. */
        public Builder setFetchTimeout(int ms) {
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(postId);
        }
    }
}
