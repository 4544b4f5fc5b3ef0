// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): a splash ad; its view is a placeholder block that times out
// after the fetch timeout once shown.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private volatile boolean destroyed;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdStandIn.load(activity, params, () -> destroyed, listener::onAdFailed, () -> listener.onAdReady(AdStandIn.placeholder(activity, this::show, this::click)));
    }

    private void show() {
        if (destroyed) return;
        listener.onAdShow();
        AdStandIn.postDelayed(() -> {
            if (!destroyed) listener.onAdTimeOver();
        }, params.getFetchTimeout());
    }

    private void click() {
        if (!destroyed) listener.onAdClick();
    }

    public void destroy() {
        destroyed = true;
    }
}
