// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): an interstitial (picture or video) ad; showing it goes straight
// through show and close.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(activity, params, () -> destroyed, listener::onAdFailed, () -> {
            loaded = true;
            listener.onAdReady();
        });
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        showVideoAd(activity);
    }

    /**
     * Nothing is displayed here; a loaded ad just reports show then close, while the vivo SDK
     * shows it full screen until closed.
     */
    public void showVideoAd(Activity target) {
        AdStandIn.post(() -> {
            if (destroyed) return;
            if (!loaded || target == null) {
                listener.onAdFailed(new VivoAdError(3, "not ready to show"));
                return;
            }
            loaded = false;
            listener.onAdShow();
            AdStandIn.post(() -> {
                if (!destroyed) listener.onAdClose();
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
