/*
 * Provides one shared URL source, created when the class loads, that builds a VivoSplashAdLoader
 * for each URL. It extends the raw AdSourceBase type, so createItem and nextAd return a plain
 * AdItem. The private constructor allows no other instances.
 */
package com.jaltalor.ad.cache2;

import com.StringDecoder;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.VivoSplashAdLoader;

/**
 * 主要广告源，提供开屏广告
 */
public class PrimaryAdSource extends AdSourceBase {

    private static final String defaultName = StringDecoder.decode(new byte[]{},
            "");
    private static final PrimaryAdSource instance = new PrimaryAdSource();

    @Override
    protected AdItem createItem(String url) {
        return newLoader(url);
    }

    private PrimaryAdSource() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setUrls(String[] urls) {
        super.setUrls(urls);
    }

    public static PrimaryAdSource getInstance() {
        return instance;
    }

    /**
     * Protected so a subclass can supply a different loader for each URL.
     */
    protected VivoSplashAdLoader newLoader(String url) {
        return new VivoSplashAdLoader(url);
    }
}
