package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.BannerViewAdHandler;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.VivoSplashAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class BannerAdLoader extends AdLoader {

    protected final AdItem.EventListener adListener = new AdItem.EventListener() {
        @Override
        public void onError(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
        }

        @Override
        public void onSuccess(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdSuccess(BannerAdLoader.this);
        }

        @Override
        public void onDebug(String msg) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            if (timeout > 0) {
                TaskExecutor.runOnMainThreadDelayed(adSource::destroy, timeout);
            }
        }

        @Override
        public void onTimeout(String msg) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            adHandler.onAdClosed(BannerAdLoader.this);
        }

        @Override
        public void onCancel(String msg) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            adHandler.onAdClosed(BannerAdLoader.this);
        }

        @Override
        public void onComplete(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdComplete(BannerAdLoader.this);
            destroy();
            adHandler.onAdClosed(BannerAdLoader.this);
            if (adSource.isShowing()) {
                ActivityTracker.setAdShowing(false);
            }
        }
    };
    private final AdItem.AdItemListener showListener = new AdItem.AdItemListener() {

        @Override
        public void onReady(String msg) {
            adSource.setEventListener(adListener);
            adSource.prepareAd();
        }

        @Override
        public void onFail(String msg) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onLoadFailed(BannerAdLoader.this, LoadState.READY);
        }
    };
    private final VivoSplashAd adSource;

    public BannerAdLoader(VivoSplashAd adSource, BannerViewAdHandler adHandler, int timeout, boolean restartAfterCached) {
        super(AdType.BANNER, timeout, restartAfterCached);
        this.adSource = adSource;
        if (adSource != null) {
            adSource.setContainer(adHandler);
        }
    }

    public BannerAdLoader(VivoSplashAd adSource, BannerViewAdHandler adHandler) {
        this(adSource, adHandler, -1, false);
    }

    @Override
    public void load() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        if (adSource == null) {
            adHandler.onLoadFailed(BannerAdLoader.this, LoadState.EMPTY);
            return;
        }

        adSource.setLoadListener(showListener);
        adSource.load();
    }

    @Override
    public void destroy() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        if (adSource != null) {
            TaskExecutor.runOnMainThread(adSource::destroy);
        }
    }
}
