/*
 * Tries ad unit ids one by one. Each id gets a fresh loader with this object as its listener, a
 * failure moves on to the next id, and finishing stops the chain. Subclasses change only the
 * loader built for each id.
 */
package com.jaltalor.ad.queue;

import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.floaticon.VivoSplashAdLoader;
import com.jaltalor.ad.flow.AdLoader;
import com.jaltalor.ad.flow.BannerAdLoader;
import com.jaltalor.common.LogUtils;

/**
 * 启动广告：按顺序尝试广告位，加载失败换下一个，展示后结束
 */
public class AdSequenceLoader implements AdLoader.AdLoadListener {

    private final String[] ids;
    /**
     * Index of the next id. It only increases, so each id is tried at most once per instance.
     */
    private int next = 0;

    public AdSequenceLoader(String[] ids) {
        // A null id list becomes empty, so start does nothing.
        this.ids = ids == null ? new String[0] : ids;
    }

    public void start() {
        loadNext();
    }

    private void loadNext() {
        // Past the last id the chain stops silently, and no listener is told that every id failed.
        if (next >= ids.length) {
            return;
        }
        // next advances before loading, so a failure reported inside load already moves to the
        // next id. Example with ids {a, b}: a fails, so b loads; if b fails, next is 2 and the
        // chain stops.
        AdLoader loader = createLoader(ids[next++]);
        loader.setListener(this);
        loader.load();
    }

    protected AdLoader createLoader(String id) {
        return new BannerAdLoader(new VivoSplashAdLoader(id), new AdHolder());
    }

    @Override
    public void onFinished(AdLoader ad) {
        // Nothing further is loaded after a finish, so later ids stay untried.
        LogUtils.i(ad.adType + " finished");
    }

    @Override
    public void onFailed(AdLoader ad, AdLoader.FailReason reason) {
        LogUtils.w(ad.adType + " failed: " + reason);
        loadNext();
    }
}
