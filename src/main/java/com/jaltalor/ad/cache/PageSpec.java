/*
 * A start delay together with the page requests that follow it.
 */
package com.jaltalor.ad.cache;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 一组要展示广告的页面，以及开始前的延迟（毫秒）
 */
public class PageSpec {

    private final int delayMillis;
    private final List<PageEntry> pages;

    public PageSpec(int delayMillis, PageEntry... pages) {
        this.delayMillis = delayMillis;
        // Arrays.asList wraps the varargs array in a fixed-size list, so callers of getPages can
        // replace entries but not add or remove them; with no pages, isEmpty is true.
        this.pages = Arrays.asList(pages);
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public Collection<PageEntry> getPages() {
        return pages;
    }
}
