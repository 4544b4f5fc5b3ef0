// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): a float-icon ad; it loads, and destroy cancels a pending load.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private volatile boolean destroyed;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(activity, params, () -> destroyed, listener::onAdFailed, listener::onAdReady);
    }

    public void destroy() {
        destroyed = true;
    }
}
