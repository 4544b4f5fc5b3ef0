/*
 * Singleton ad source that builds a BasicRuleEntry for each url handed to it.
 */
package com.jaltalor.ad.cache2;

import com.jaltalor.ad.floaticon.BasicRuleEntry;

/**
 * 悬浮图标广告源
 */
public class DefaultRuleSet extends AdSourceBase<BasicRuleEntry> {

    private static final DefaultRuleSet instance = new DefaultRuleSet();

    private DefaultRuleSet() {
        super("DefaultRuleSet");
    }

    public static DefaultRuleSet getInstance() {
        return instance;
    }

    @Override
    public void setUrls(String[] urls) {
        // Only defers to AdSourceBase; the override adds no behavior.
        super.setUrls(urls);
    }

    @Override
    protected BasicRuleEntry createItem(String url) {
        // Called once per url, so each url gets its own entry.
        return new BasicRuleEntry(url);
    }
}
