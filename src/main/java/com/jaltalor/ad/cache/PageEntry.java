/*
 * One page's ad request. Its creation time is stamped into stats when it is built, and create
 * without a delay uses 1000 ms.
 */
package com.jaltalor.ad.cache;

/**
 * 一个页面广告请求：页面名、发出前的延迟（毫秒）与时间记录
 */
public class PageEntry {

    // 未指定延迟时的默认值，与 AdManager 插入原生广告请求时一致
    private static final int DEFAULT_DELAY = 1000;

    public final String pageName;
    public final int delayMillis;
    public final PageStats stats = new PageStats();

    private PageEntry(String pageName, int delayMillis) {
        this.pageName = pageName;
        this.delayMillis = delayMillis;
        // Only startTime is set here; requestTime and finishTime stay 0 until assigned.
        stats.startTime = System.currentTimeMillis();
    }

    public static PageEntry create(String pageName) {
        return create(pageName, DEFAULT_DELAY);
    }

    /**
     * Any int is accepted as the delay, including 0 or negative values.
     */
    public static PageEntry create(String pageName, int delayMillis) {
        return new PageEntry(pageName, delayMillis);
    }
}
