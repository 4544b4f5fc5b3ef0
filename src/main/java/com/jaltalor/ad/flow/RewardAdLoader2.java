package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdHandlerBase;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.InterstitialAd;
import com.jaltalor.analysis.LogContext;
import com.jaltalor.analysis.LogEvent;
import com.jaltalor.analysis.SlsLogReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class RewardAdLoader2 extends AdLoader {

    private final AdItem.EventListener adListener = new AdItem.EventListener() {
        @Override
        public void onError(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdError(RewardAdLoader2.this);
        }

        @Override
        public void onSuccess(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adHandler.onAdSuccess(RewardAdLoader2.this);
        }

        @Override
        public void onDebug(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.SHOWN);
            if (timeout > 0) {
                TaskExecutor.runOnMainThreadDelayed(this::destroyAd, timeout);
            }
        }

        private void destroyAd() {
            destroy();
        }

        @Override
        public void onTimeout(String msg) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.FAILED);
            adSource.destroy();
            adHandler.onLoadFailed(RewardAdLoader2.this, LoadState.FAILED);
        }

        @Override
        public void onCancel(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            adHandler.onAdClosed(RewardAdLoader2.this);
        }

        @Override
        public void onComplete(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.COMPLETED);
            adHandler.onAdComplete(RewardAdLoader2.this);
            if (adSource.isShowing()) {
                adSource.destroy();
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
            adHandler.onLoadFailed(RewardAdLoader2.this, LoadState.READY);
        }
    };
    private final InterstitialAd adSource;

    public RewardAdLoader2(InterstitialAd adSource, AdHandlerBase adHandler, int timeout, boolean restartAfterCached) {
        super(AdType.INTERSTITIAL, timeout, restartAfterCached);
        this.adSource = adSource;
        if (adSource != null) {
            adSource.setContainer(adHandler);
        }
    }

    public RewardAdLoader2(InterstitialAd adSource, AdHandlerBase adHandler) {
        this(adSource, adHandler, -1, false);
    }

    @Override
    public void load() {
        if (adSource == null) {
            adHandler.onLoadFailed(RewardAdLoader2.this, LoadState.EMPTY);
            return;
        }

        adSource.setLoadListener(showListener);
        adSource.load();
    }

    @Override
    public void destroy() {
        if (adSource != null) {
            adSource.destroy();
        }
    }
}
