// Stand-in for FloatingX (com.petterp.floatingx, an AAR, called under obfuscated names): the app-wide float's settings (FxAppHelper) and builder.
package com.petterp.floatingx.assist.helper;

import android.content.Context;

import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

public class oQoOQOo_2 {
    public final Context context;
    public final String tag;
    public final int layoutId;
    public final FxGravity gravity;
    public final float offsetX;
    public final float offsetY;

    private oQoOQOo_2(Builder builder) {
        context = builder.context;
        tag = builder.tag;
        layoutId = builder.layoutId;
        gravity = builder.gravity;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
    }

    /** builder() */
    public static Builder Oo000() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private String tag = "";
        private int layoutId;
        private FxGravity gravity = FxGravity.TOP_START;
        private float offsetX;
        private float offsetY;

        /** setEnableLog */
        public Builder oQoOQOo(boolean enableLog) {
            // Dropped here; FloatingX uses it to turn on its logging.
            return this;
        }

        /** setContext */
        public Builder oQoOQOo(Context context) {
            this.context = context;
            return this;
        }

        /** setTag */
        public Builder oQoOQOo(String tag) {
            this.tag = tag;
            return this;
        }

        /** setEnableEdgeAdsorption */
        public Builder o00QO0O(boolean enable) {
            // Ignored here, so nothing snaps to an edge as it does in FloatingX.
            return this;
        }

        /** setGravity */
        public Builder oQoOQOo(FxGravity gravity) {
            if (gravity != null) this.gravity = gravity;
            return this;
        }

        /** setEdgeAdsorbDirection */
        public Builder oQoOQOo(FxAdsorbDirection direction) {
            // Dropped here; FloatingX picks the snapping edges from it.
            return this;
        }

        /** setOffsetXY */
        public Builder oQoOQOo(float x, float y) {
            offsetX = x;
            offsetY = y;
            return this;
        }

        /** setLayout */
        public Builder oQoOQOo(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** setScopeType */
        public Builder oQoOQOo(FxScopeType scope) {
            // Dropped here, so every float acts app-wide.
            return this;
        }

        /** build */
        public oQoOQOo_2 o00QO0O() {
            return new oQoOQOo_2(this);
        }
    }
}
