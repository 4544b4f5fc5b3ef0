// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): a native-express ad.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // No ad is fetched over the network in this stub, unlike the vivo SDK, which requests the
        // native-express ad from its servers.
        AdStandIn.load(activity, params, () -> false, listener::onAdFailed,
                () -> listener.onAdReady(new VivoNativeExpressView(activity, listener)));
    }
}
