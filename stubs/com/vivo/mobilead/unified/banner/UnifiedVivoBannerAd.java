// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): a banner ad; its view is a placeholder block.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private volatile boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Ready or failed comes on a later main-looper turn, with no ad fetched over the network,
        // unlike the vivo SDK, which requests the ad from its servers.
        AdStandIn.load(activity, params, () -> destroyed, listener::onAdFailed, () -> listener.onAdReady(AdStandIn.placeholder(activity, this::show, this::click)));
    }

    private void show() {
        if (!destroyed) listener.onAdShow();
    }

    private void click() {
        if (!destroyed) listener.onAdClick();
    }

    public void destroy() {
        destroyed = true;
    }
}
