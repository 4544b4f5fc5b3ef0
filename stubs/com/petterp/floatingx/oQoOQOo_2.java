// Stand-in for FloatingX (com.petterp.floatingx, an AAR, called under obfuscated names): the entry point (FloatingX): floats installed by tag.
package com.petterp.floatingx;

import com.petterp.floatingx.control.FxAppControl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class oQoOQOo_2 {
    private static final Map<String, FxAppControl> controls = new ConcurrentHashMap<>();

    /** install(helper): replaces a float under the same tag */
    public static FxAppControl oQoOQOo(com.petterp.floatingx.assist.helper.oQoOQOo_2 helper) {
        FxAppControl old = controls.get(helper.tag);
        if (old != null) {
            old.Oo0QOOQ();
        }
        FxAppControl control = new FxAppControl(helper, controls);
        controls.put(helper.tag, control);
        return control;
    }

    /** isInstalled(tag) */
    public static boolean O0oO00o(String tag) {
        return controls.containsKey(tag);
    }

    /** control(tag): null when none is installed under the tag */
    public static FxAppControl oQoOQOo(String tag) {
        return controls.get(tag);
    }
}
