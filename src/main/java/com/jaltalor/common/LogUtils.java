/*
 * Static wrappers over android.util.Log that write every message under one fixed tag. The many
 * aliases per level, such as debug, logDebug and log, all funnel into d, i, v, w or e. Changing
 * how a level is written therefore means editing just those five base methods.
 */
package com.jaltalor.common;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "Jaltalor";

    public static void d(String msg) { Log.d(TAG, msg); }
    public static void debug(String msg) { d(msg); }
    public static void logDebug(String msg) { d(msg); }
    public static void log(String msg) { d(msg); }

    public static void i(String msg) { Log.i(TAG, msg); }
    public static void info(String msg) { i(msg); }
    public static void logInfo(String msg) { i(msg); }
    public static void logMessage(String msg) { i(msg); }

    public static void v(String msg) { Log.v(TAG, msg); }
    public static void verbose(String msg) { v(msg); }
    public static void logVerbose(String msg) { v(msg); }

    public static void w(String msg) { Log.w(TAG, msg); }
    public static void warn(String msg) { w(msg); }
    public static void warn(String msg, Exception e) { Log.w(TAG, msg, e); }

    public static void e(String msg) { Log.e(TAG, msg); }
    public static void error(String msg) { e(msg); }

    /**
     * String.valueOf turns a null throwable into the text null instead of throwing, and the
     * throwable is also passed so its stack trace is logged.
     */
    public static void exception(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void logException(Throwable t) { exception(t); }
}
