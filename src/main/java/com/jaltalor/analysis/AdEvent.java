/*
 * Ad status events for reporting, each carrying a fixed integer code from 1 to 6.
 */
package com.jaltalor.analysis;

/**
 * 广告状态上报的事件。
 */
public enum AdEvent {
    LOADED(1),
    LOAD_FAILED(2),
    SHOW(3),
    CLICK(4),
    CLOSE(5),
    SKIP(6);

    public final int code;

    AdEvent(int code) {
        this.code = code;
    }
}
