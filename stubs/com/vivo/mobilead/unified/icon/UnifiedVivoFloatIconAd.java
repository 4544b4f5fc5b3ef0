// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): a float-icon ad; showAd puts a placeholder icon on the activity.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private volatile boolean destroyed;
    private View icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(activity, params, () -> destroyed, listener::onAdFailed, listener::onAdReady);
    }

    public void showAd(Activity target, int x, int y) {
        AdStandIn.post(() -> {
            if (destroyed) return;
            if (target == null) {
                listener.onAdFailed(new VivoAdError(2, "no activity"));
                return;
            }
            icon = AdStandIn.placeholder(target, listener::onAdShow, listener::onAdClick);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AdStandIn.HEIGHT_PX, AdStandIn.HEIGHT_PX);
            lp.leftMargin = x;
            lp.topMargin = y;
            ((ViewGroup) target.findViewById(android.R.id.content)).addView(icon, lp);
        });
    }

    public void destroy() {
        destroyed = true;
        AdStandIn.post(() -> {
            if (icon != null && icon.getParent() != null) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
            icon = null;
        });
    }
}
