// Stand-in for FloatingX (com.petterp.floatingx, an AAR, called under obfuscated names): where a float shows.
package com.petterp.floatingx.assist;

public enum FxScopeType {
    APP
}
