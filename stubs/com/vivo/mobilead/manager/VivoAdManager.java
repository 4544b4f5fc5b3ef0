// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): the SDK's start-up; it needs a media id.
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig adConfig, VInitCallback callback) {
        AdStandIn.post(() -> {
            String mediaId = adConfig == null ? null : adConfig.getMediaId();
            if (context == null || mediaId == null || mediaId.isEmpty()) {
                callback.failed(new VivoAdError(4, "empty media id"));
            } else {
                callback.suceess();
            }
        });
    }
}
