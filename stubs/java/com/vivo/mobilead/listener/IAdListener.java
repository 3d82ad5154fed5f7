/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdClick();

    void onAdClosed();
}
