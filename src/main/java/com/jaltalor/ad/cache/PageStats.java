/*
 * Mutable holder of three millisecond timestamps, each 0 until assigned.
 */
package com.jaltalor.ad.cache;

/**
 * 页面广告请求的时间记录（毫秒时间戳）：创建、发出请求、请求完成
 */
public class PageStats {
    public long startTime;
    public long requestTime;
    public long finishTime;
}
