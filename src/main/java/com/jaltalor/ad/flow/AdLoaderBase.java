/*
 * Base for requests built around one NativeExpressAd. The constructor hands the holder to the ad,
 * and destroy releases the ad on the main thread. A null ad is accepted and skipped in both
 * places.
 */
package com.jaltalor.ad.flow;

import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.floaticon.NativeExpressAd;
import com.jaltalor.envcheck.TaskExecutor;

/**
 * 原生模板广告的请求：广告视图放到给定的 {@link AdHolder} 上
 */
public abstract class AdLoaderBase extends AdLoader {

    protected final NativeExpressAd adSource;

    protected AdLoaderBase(AdType adType, NativeExpressAd adSource, AdHolder adHolder, int timeout, boolean cached) {
        super(adType, timeout, cached);
        this.adSource = adSource;
        if (adSource != null) {
            adSource.setAdHolder(adHolder);
        }
    }

    @Override
    public void destroy() {
        if (adSource != null) {
            // Posted to the main thread, so destroy may return before the ad is released.
            TaskExecutor.runOnMainThread(adSource::destroy);
        }
    }
}
