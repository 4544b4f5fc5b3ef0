/*
 * Keeps a list of ad URLs and hands them out in round-robin order, starting from a clock-chosen
 * position each time the list is replaced. Subclasses turn a URL into an ad item through
 * createItem, and nextAd joins the two steps. setUrls, nextIndex and nextUrl lock the same
 * instance monitor, so swapping the array and advancing the index cannot interleave.
 */
package com.jaltalor.ad.cache2;

import android.text.TextUtils;

import com.StringDecoder;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.common.ArrayUtils;
import com.jaltalor.common.LogUtils;

/**
 * 广告源基类，管理 URL 列表和轮询索引
 * @param <T> 具体的广告类型
 */
public abstract class AdSourceBase<T extends AdItem> {

    public final String tag;
    private String[] urls = {};
    private int index = 0;

    protected AdSourceBase(String name) {
        this.tag = name;
    }

    /**
     * 设置广告URL列表，并重置轮询位置
     */
    protected synchronized void setUrls(String[] urls) {
        LogUtils.verbose(tag + StringDecoder.decode(new byte[]{}, "") + ArrayUtils.joinStrings(urls));
        this.urls = urls;
        randomizeIndex();
    }

    /**
     * 按当前时间选取起始索引
     */
    private void randomizeIndex() {
        if (urls.length != 0) {
            // Spreads the starting URL across callers; for example, 3 URLs and a clock value
            // ending in 1001 ms give 1001 % 3 = 2, so the first URL served is the third.
            index = (int) (System.currentTimeMillis() % urls.length);
        }
    }

    /**
     * 返回URL总数
     */
    public int urlCount() {
        return urls.length;
    }

    /**
     * URL 列表是否为空
     */
    protected boolean isEmpty() {
        return urls.length == 0;
    }

    /**
     * 获取当前索引并推进到下一个位置
     */
    protected synchronized int nextIndex() {
        // An empty list yields 0, which is not a valid position; nextUrl checks emptiness first,
        // so it never reads that slot.
        if (urls.length == 0) {
            return 0;
        }
        int ret = index;
        // Wraps to the front; with 3 URLs, index 2 returns 2 and leaves 0 for the next call.
        index = (index + 1) % urls.length;
        return ret;
    }

    /**
     * 获取指定索引处的 URL
     */
    private String urlAt(int index) {
        return urls[index];
    }

    /**
     * 获取下一个 URL
     */
    protected synchronized String nextUrl() {
        if (urls.length == 0) {
            return null;
        }
        // The monitor is reentrant, so calling the synchronized nextIndex from here keeps the
        // index step and the array read under one lock.
        return urlAt(nextIndex());
    }

    /**
     * 根据下一个 URL 创建新的广告实例
     */
    public T nextAd() {
        String url = nextUrl();
        // Null covers both an empty list and an empty URL entry, so callers must check the result.
        return TextUtils.isEmpty(url) ? null : createItem(url);
    }

    protected abstract T createItem(String value);
}
