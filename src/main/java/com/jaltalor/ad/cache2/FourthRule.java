/*
 * Singleton ad source that builds an InterstitialVideoAd for each url.
 */
package com.jaltalor.ad.cache2;

import com.jaltalor.ad.floaticon.InterstitialVideoAd;

/**
 * 插屏视频广告源
 */
public class FourthRule extends AdSourceBase<InterstitialVideoAd> {

    private static final FourthRule instance = new FourthRule();

    private FourthRule() {
        super("FourthRule");
    }

    public static FourthRule getInstance() {
        return instance;
    }

    @Override
    public void setUrls(String[] urls) {
        // Only defers to AdSourceBase; the override adds no behavior.
        super.setUrls(urls);
    }

    @Override
    protected InterstitialVideoAd createItem(String url) {
        return new InterstitialVideoAd(url);
    }
}
