// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): the native-express ad's view, a frame holding one placeholder block.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdStandIn;

public class VivoNativeExpressView extends FrameLayout {
    private boolean destroyed;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        addView(AdStandIn.placeholder(context, () -> {
            if (!destroyed) listener.onAdShow(this);
        }, () -> {
            if (!destroyed) listener.onAdClick(this);
        }), new LayoutParams(LayoutParams.MATCH_PARENT, AdStandIn.HEIGHT_PX));
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
    }
}
