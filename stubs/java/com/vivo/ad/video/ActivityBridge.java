/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.ad.video;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The playing video: it runs LENGTH_MS of the page's resumed time, then completes and closes itself.
 * The page's onPause/onResume pause and resume it; while it plays it takes Back.
 */
public class ActivityBridge {
    static final long LENGTH_MS = 15000;
    private final VideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing, running;
    private long left, since;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = running = false;
            listener.onVideoCompletion();
            listener.onVideoCloseAfterComplete();
        }
    };

    public ActivityBridge(VideoAdListener listener) {
        this.listener = listener;
    }

    void play() {
        playing = true;
        left = LENGTH_MS;
        listener.onVideoStart();
        onResume();
    }

    public void onResume() {
        if (playing && !running) {
            running = true;
            since = SystemClock.uptimeMillis();
            handler.postDelayed(end, left);
        }
    }

    public void onPause() {
        if (running) {
            running = false;
            handler.removeCallbacks(end);
            left -= SystemClock.uptimeMillis() - since;
        }
    }

    public boolean onBackPressed() {
        return playing;
    }
}
