/*
 * Ad types sent to the log service, each with the lowercase string it is sent as.
 */
package com.jaltalor.analysis;

/**
 * 日志服务上报的广告类型。
 */
public enum LogEvent {
    NATIVE("native"),
    INTERSTITIAL("interstitial");

    public final String content;

    LogEvent(String content) {
        this.content = content;
    }
}
