/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.video;

public class VideoAdParams {
    final String postId;

    VideoAdParams(String postId) {
        this.postId = postId;
    }

    public static class Builder {
        private final String postId;

        public Builder(String postId) {
            this.postId = postId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(postId);
        }
    }
}
