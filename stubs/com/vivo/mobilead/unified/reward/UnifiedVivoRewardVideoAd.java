// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): a reward-video ad; showing it plays nothing and goes straight
// through show, reward and close.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    /**
     * No video plays here; a loaded ad reports show, reward and close at once, while the vivo SDK
     * plays the video before granting the reward.
     */
    public void showAd(Activity target) {
        AdStandIn.post(() -> {
            if (destroyed) return;
            if (!loaded || target == null) {
                listener.onAdFailed(new VivoAdError(3, "not ready to show"));
                return;
            }
            loaded = false;
            listener.onAdShow();
            AdStandIn.post(() -> {
                if (destroyed) return;
                listener.onRewardVerify();
                AdStandIn.post(() -> {
                    if (!destroyed) listener.onAdClose();
                });
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
