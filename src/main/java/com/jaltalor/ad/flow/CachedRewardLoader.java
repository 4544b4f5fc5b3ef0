/*
 * Runs one reward video request. load attaches loadListener and calls loadAd, which reports at
 * once for an ad already LOADED in a pool. onLoaded then attaches showCallback and calls
 * prepareAd. Show events map to the request's listener: an error fails it with AD_ERROR, while a
 * skip or close finishes it, each after destroying the ad.
 */
package com.jaltalor.ad.flow;

import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.RewardVideoAdBase;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.RewardVideoAdapter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.TaskExecutor;

/**
 * 展示一个激励视频广告（通常来自广告池），由 {@link RewardVideoAdBase} 在当前页面上播放
 */
public class CachedRewardLoader extends AdLoader {

    private final RewardVideoAdapter adSource;

    /**
     * Close and skip call onFinished directly, not onClosed, so a listener that overrides onClosed
     * is not told of the close.
     */
    private final AdItem.AdItemCallback showCallback = new AdItem.AdItemCallback() {
        @Override
        public void onAdShow(String message) {
            LogUtils.i(logTag + message);
        }

        @Override
        public void onAdClicked(String message) {
            listener.onClicked(CachedRewardLoader.this);
        }

        @Override
        public void onAdCompleted(String message) {
            listener.onCompleted(CachedRewardLoader.this);
        }

        @Override
        public void onAdError(String message) {
            LogUtils.e(logTag + message);
            // Here the ad is destroyed on the calling thread, unlike destroy(), which posts to the
            // main thread.
            adSource.destroy();
            listener.onFailed(CachedRewardLoader.this, FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String message) {
            adSource.destroy();
            listener.onFinished(CachedRewardLoader.this);
        }

        @Override
        public void onAdClosed(String message) {
            adSource.destroy();
            listener.onFinished(CachedRewardLoader.this);
        }
    };

    private final AdItem.AdItemListener loadListener = new AdItem.AdItemListener() {
        @Override
        public void onLoaded(String message) {
            // showCallback is attached only after loading succeeds, so show events route to this
            // request from then on.
            adSource.setCallback(showCallback);
            adSource.prepareAd();
        }

        @Override
        public void onLoadFailed(String message) {
            listener.onFailed(CachedRewardLoader.this, FailReason.LOAD_FAILED);
        }
    };

    public CachedRewardLoader(RewardVideoAdapter adSource, RewardVideoAdBase controller, boolean cached) {
        // A timeout of -1 means this request sets no show time limit.
        super(AdType.REWARD, -1, cached);
        this.adSource = adSource;
        if (adSource != null) {
            // The controller is set once here; with a null ad it is skipped, and load later fails
            // with NO_AD.
            adSource.setController(controller);
        }
    }

    @Override
    public void load() {
        if (adSource == null) {
            listener.onFailed(this, FailReason.NO_AD);
            return;
        }
        adSource.setListener(loadListener);
        adSource.loadAd();
    }

    @Override
    public void destroy() {
        if (adSource != null) {
            TaskExecutor.runOnMainThread(adSource::destroy);
        }
    }
}
