package com.jaltalor.ad.cache;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 一组要展示广告的页面，以及开始前的延迟（毫秒）
 */
public class PageSpec {

    private final int pageIndex;
    private final List<PageEntry> pages;

    public PageSpec(int pageIndex, PageEntry... pages) {
        this.pageIndex = pageIndex;
        this.pages = Arrays.asList(pages);
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Collection<PageEntry> getPages() {
        return pages;
    }
}
