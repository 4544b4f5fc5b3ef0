/*
 * Drives an InterstitialAd through load, prepare and display, relaying its events to the inherited
 * listener and reporting show, fail and close to SlsLogReporter under LogEvent.INTERSTITIAL.
 * load() registers showListener, and a successful load installs adListener and calls prepareAd. A
 * positive timeout schedules the loader's destroy() on the main thread that many seconds after the
 * ad is shown. Unlike BannerAdLoader and CascadeAdLoader, destroy() here calls adSource.destroy()
 * directly on the calling thread.
 */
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

    private final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {
        @Override
        public void onAdClicked(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onClicked(RewardAdLoader2.this);
        }

        @Override
        public void onAdCompleted(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onCompleted(RewardAdLoader2.this);
        }

        @Override
        public void onAdShow(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.SHOW);
            if (timeout > 0) {
                // The delayed task reaches the outer loader's destroy() through destroyAd, so its
                // null check applies; with a timeout of 3, the ad is destroyed three seconds after
                // the show.
                TaskExecutor.runOnMainThreadAfterSeconds(this::destroyAd, timeout);
            }
        }

        // Inside the anonymous callback, this refers to the callback itself, so this helper lets
        // the outer destroy() be passed as a method reference.
        private void destroyAd() {
            destroy();
        }

        @Override
        public void onAdError(String msg) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            // The failure is reported to analytics before the source is freed and the listener is
            // told AD_ERROR.
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.FAIL);
            adSource.destroy();
            listener.onFailed(RewardAdLoader2.this, FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            listener.onFinished(RewardAdLoader2.this);
        }

        @Override
        public void onAdClosed(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.CLOSE);
            listener.onClosed(RewardAdLoader2.this);
            // The source is destroyed and the showing flag cleared only when the source still
            // reports showing; otherwise only the close is reported.
            if (adSource.isShowing()) {
                adSource.destroy();
                ActivityTracker.setAdShowing(false);
            }
        }
    };
    private final AdItem.AdItemListener showListener = new AdItem.AdItemListener() {
        @Override
        public void onLoaded(String msg) {
            adSource.setCallback(adListener);
            adSource.prepareAd();
        }

        @Override
        public void onLoadFailed(String msg) {
            // A load failure goes only to the listener and is not sent to SlsLogReporter.
            listener.onFailed(RewardAdLoader2.this, FailReason.LOAD_FAILED);
        }
    };
    private final InterstitialAd adSource;

    public RewardAdLoader2(InterstitialAd adSource, AdHandlerBase adHandler, int timeout, boolean cached) {
        super(AdType.INTERSTITIAL, timeout, cached);
        this.adSource = adSource;
        // With a null source, no handler is set and load() later reports NO_AD.
        if (adSource != null) {
            adSource.setHandler(adHandler);
        }
    }

    public RewardAdLoader2(InterstitialAd adSource, AdHandlerBase adHandler) {
        this(adSource, adHandler, -1, false);
    }

    @Override
    public void load() {
        if (adSource == null) {
            listener.onFailed(RewardAdLoader2.this, FailReason.NO_AD);
            return;
        }

        adSource.setListener(showListener);
        adSource.load();
    }

    @Override
    public void destroy() {
        // This is a direct call, not posted to the main thread, so it runs on whichever thread
        // calls destroy().
        if (adSource != null) {
            adSource.destroy();
        }
    }
}
