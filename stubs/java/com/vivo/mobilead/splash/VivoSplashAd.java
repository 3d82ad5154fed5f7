/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

/** loadAd presents the splash at once and dismisses it after SHOW_MS; an empty post id gives onNoAD. */
public class VivoSplashAd {
    static final long SHOW_MS = 5000;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onADDismissed();
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(params.postId)) {
            listener.onNoAD(new AdError(402, "postId is empty"));
            return;
        }
        listener.onADPresent();
        handler.postDelayed(dismiss, SHOW_MS);
    }

    public void close() {
        handler.removeCallbacks(dismiss);
    }
}
