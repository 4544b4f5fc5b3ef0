/*
 * Foreground and background changes only produce a debug log line here; nothing else is triggered.
 */
package com.jaltalor.envcheck;

import com.jaltalor.common.LogUtils;

/**
 * 前后台切换的通知。
 */
public final class LifecycleNotifier {
    public static void notifyForeground() {
        LogUtils.d("foreground");
    }

    public static void notifyBackground() {
        LogUtils.d("background");
    }
}
