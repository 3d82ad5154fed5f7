/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/** load answers onAdReady at once (onAdFailed for an empty post id); showAd shows, then closes after SHOW_MS. */
public class VivoInterstitialAd {
    static final long SHOW_MS = 3000;
    private final IAdListener listener;
    private final InterstitialAdParams params;
    private boolean ready;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(params.postId)) {
            listener.onAdFailed(new VivoAdError(402, "postId is empty"));
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        }, SHOW_MS);
    }
}
