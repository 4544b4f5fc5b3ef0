// Stand-in for FloatingX (com.petterp.floatingx, an AAR, called under obfuscated names): the corner or side a float starts at.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    TOP_START(Gravity.TOP | Gravity.START),
    CENTER_START(Gravity.CENTER_VERTICAL | Gravity.START),
    BOTTOM_START(Gravity.BOTTOM | Gravity.START),
    TOP_END(Gravity.TOP | Gravity.END),
    CENTER_END(Gravity.CENTER_VERTICAL | Gravity.END),
    BOTTOM_END(Gravity.BOTTOM | Gravity.END);

    public final int gravity;

    FxGravity(int gravity) {
        this.gravity = gravity;
    }
}
