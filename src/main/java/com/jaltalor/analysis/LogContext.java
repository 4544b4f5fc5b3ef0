/*
 * Ad stages sent to the log service, each with the lowercase string it is sent as.
 */
package com.jaltalor.analysis;

/**
 * 日志服务上报的广告阶段。
 */
public enum LogContext {
    SHOW("show"),
    FAIL("fail"),
    CLOSE("close");

    public final String stage;

    LogContext(String stage) {
        this.stage = stage;
    }
}
