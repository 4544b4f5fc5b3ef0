// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): the native-express ad's view, a frame holding one placeholder block
// and a close control.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.RED);
        close.setOnClickListener(v -> {
            if (!destroyed) listener.onAdClose(this);
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
    }
}
