/*
 * Singleton pool of interstitial ads, one built per url. Only LOADED ads are accepted, and any
 * other state counts as expired.
 */
package com.jaltalor.ad.cache2;

import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.InterstitialAd;

/**
 * 插屏广告池
 */
public class ThirdRule extends CachedAdPool<InterstitialAd> {

    private static final ThirdRule instance = new ThirdRule();

    private ThirdRule() {
        super("ThirdRule", 2, 4, 1, 2);
    }

    public static ThirdRule getInstance() {
        return instance;
    }

    @Override
    protected InterstitialAd createItem(String url) {
        return new InterstitialAd(url);
    }

    @Override
    protected boolean accept(InterstitialAd item) {
        // Same rule as FirstRule, with no content check as in SecondRule.
        return item.state == AdItem.AdState.LOADED;
    }

    @Override
    protected boolean isExpired(InterstitialAd item) {
        return item.state != AdItem.AdState.LOADED;
    }
}
