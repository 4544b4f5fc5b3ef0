// Stand-in for FloatingX (com.petterp.floatingx, an AAR, called under obfuscated names): the edges a dragged float snaps to (the stand-in does
// not drag).
package com.petterp.floatingx.assist;

public enum FxAdsorbDirection {
    START_END,
    TOP_BOTTOM,
    ALL
}
