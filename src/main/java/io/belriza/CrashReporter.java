/*
 * CrashType has a single constant, NATIVE_CRASH, so a switch over it has just one case.
 */
package io.belriza;

import java.util.List;

/**
 * Source of the breadcrumbs and date formatter that a stored crash is written with.
 */
public interface CrashReporter {
    enum CrashType {
        NATIVE_CRASH
    }

    List<BreadCrumb> getBreadCrumbs();

    Formatter getFormatter();
}
