/*
 * Provides one shared URL source, created when the class loads, that builds a BannerAd for each
 * URL. It extends the raw AdSourceBase type, so createItem and nextAd return a plain AdItem. The
 * private constructor allows no other instances.
 */
package com.jaltalor.ad.cache2;

import com.StringDecoder;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.BannerAd;

/**
 * 次要广告源，提供 Banner 广告
 */
public class SecondaryAdSource extends AdSourceBase {

    private static final String defaultName = StringDecoder.decode(new byte[]{},
            "");
    private static final SecondaryAdSource instance = new SecondaryAdSource();

    @Override
    protected AdItem createItem(String url) {
        return newBanner(url);
    }

    private SecondaryAdSource() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setUrls(String[] urls) {
        super.setUrls(urls);
    }

    public static SecondaryAdSource getInstance() {
        return instance;
    }

    /**
     * Protected so a subclass can supply a different banner for each URL.
     */
    protected BannerAd newBanner(String url) {
        return new BannerAd(url);
    }
}
