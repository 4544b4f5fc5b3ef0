/*
 * Singleton pool of native express ads, one built per url. It keeps only those that are loaded and
 * have content.
 */
package com.jaltalor.ad.cache2;

import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.NativeExpressAd;

/**
 * 原生模板广告池（有内容的才保留）
 */
public class SecondRule extends CachedAdPool<NativeExpressAd> {

    private static final SecondRule instance = new SecondRule();

    private SecondRule() {
        super("SecondRule", 3, 6, 1, 1);
    }

    public static SecondRule getInstance() {
        return instance;
    }

    @Override
    protected NativeExpressAd createItem(String url) {
        return new NativeExpressAd(url);
    }

    @Override
    protected boolean accept(NativeExpressAd item) {
        // A LOADED ad with contentMissing set is rejected. Because it is still LOADED, isExpired
        // does not count it as expired either.
        return item.state == AdItem.AdState.LOADED && !item.contentMissing;
    }

    @Override
    protected boolean isExpired(NativeExpressAd item) {
        // Only the state decides expiry; contentMissing plays no part here.
        return item.state != AdItem.AdState.LOADED;
    }
}
