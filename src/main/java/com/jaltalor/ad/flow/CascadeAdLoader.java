package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdHandler;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.InterstitialVideoAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class CascadeAdLoader extends AdLoader {

    private final AdItem.EventListener adListener = new AdItem.EventListener() {
        @Override
        public void onError(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdError(CascadeAdLoader.this);
        }

        @Override
        public void onSuccess(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdSuccess(CascadeAdLoader.this);
        }

        @Override
        public void onDebug(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
        }

        @Override
        public void onTimeout(String msg) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            adHandler.onLoadFailed(CascadeAdLoader.this, LoadState.FAILED);
        }

        @Override
        public void onCancel(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            adHandler.onAdClosed(CascadeAdLoader.this);
        }

        @Override
        public void onComplete(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdComplete(CascadeAdLoader.this);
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
            adHandler.onLoadFailed(CascadeAdLoader.this, LoadState.READY);
        }
    };
    private final InterstitialVideoAd adSource;

    public CascadeAdLoader(InterstitialVideoAd adSource, AdHandler adHandler, int timeout, boolean restartAfterCached) {
        super(AdType.INTERSTITIAL_VIDEO, timeout, restartAfterCached);
        this.adSource = adSource;
        if (adSource != null) {
            adSource.setContainer(adHandler);
        }
    }

    public CascadeAdLoader(InterstitialVideoAd adSource, AdHandler adHandler) {
        this(adSource, adHandler, -1, false);
    }

    @Override
    public void load() {
        if (adSource == null) {
            adHandler.onLoadFailed(CascadeAdLoader.this, LoadState.EMPTY);
            return;
        }
        adSource.setLoadListener(showListener);
        adSource.load();
    }

    @Override
    public void destroy() {
        if (adSource != null) {
            TaskExecutor.runOnMainThread(adSource::destroy);
        }
    }
}
