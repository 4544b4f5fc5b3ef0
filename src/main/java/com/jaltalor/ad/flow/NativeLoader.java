/*
 * Drives a NativeExpressAd in two phases. load() registers showListener and starts loadAd, and
 * only when that reports onLoaded is adListener attached and prepareAd called. Ad events are then
 * logged, SHOW, FAIL and CLOSE are reported for the native type, and the loader's listener is
 * called with this loader. The ad source, log tag, listener and destroy() come from AdLoaderBase.
 * Closing and skipping both end in onFinished, so this loader's listener does not get onClosed.
 */
package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.NativeExpressAd;
import com.jaltalor.analysis.LogContext;
import com.jaltalor.analysis.LogEvent;
import com.jaltalor.analysis.SlsLogReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;

public class NativeLoader extends AdLoaderBase {

    private final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {
        @Override
        public void onAdClicked(String message) {
            LogUtils.d(NativeLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            NativeLoader.this.listener.onClicked(NativeLoader.this);
        }

        @Override
        public void onAdCompleted(String message) {
            LogUtils.d(NativeLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            NativeLoader.this.listener.onCompleted(NativeLoader.this);
        }

        @Override
        public void onAdShow(String message) {
            LogUtils.d(NativeLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.SHOW);
        }

        @Override
        public void onAdError(String message) {
            LogUtils.e(NativeLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.FAIL);
            // The source is destroyed directly before the failure is passed on.
            NativeLoader.this.adSource.destroy();
            NativeLoader.this.listener.onFailed(NativeLoader.this, AdLoader.FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String message) {
            LogUtils.d(NativeLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            NativeLoader.this.adSource.destroy();
            NativeLoader.this.listener.onFinished(NativeLoader.this);
        }

        @Override
        public void onAdClosed(String message) {
            LogUtils.w(NativeLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.CLOSE);
            // Unlike the skip path, this goes through the loader's destroy() rather than the
            // source's, and it does so before shouldLaunchMain is read. The launch flag is true
            // here, while the interstitial and splash loaders pass false.
            NativeLoader.this.destroy();
            if (NativeLoader.this.adSource.shouldLaunchMain()) {
                ActivityTracker.scheduleMainActivityLaunch(true);
            }
            NativeLoader.this.listener.onFinished(NativeLoader.this);
        }


    };

    /**
     * Handles only the loading phase. Its onLoaded moves on to the prepare phase by attaching
     * adListener.
     */
    private final AdItem.AdItemListener showListener = new AdItem.AdItemListener() {
        @Override
        public void onLoaded(String message) {
            NativeLoader.this.adSource.setCallback(adListener);
            NativeLoader.this.adSource.prepareAd();
        }

        @Override
        public void onLoadFailed(String message) {
            // A load failure is passed on as LOAD_FAILED without an analytics report and without
            // destroying the source.
            NativeLoader.this.listener.onFailed(NativeLoader.this, AdLoader.FailReason.LOAD_FAILED);
        }

    };


    public NativeLoader(NativeExpressAd adSource, AdHolder adHolder, int delaySeconds, boolean isVideo) {
        // The ad source, holder, delay and video flag all go to AdLoaderBase.
        super(AdType.NATIVE, adSource, adHolder, delaySeconds, isVideo);
    }

    public NativeLoader(NativeExpressAd adSource, AdHolder adHolder, boolean isVideo) {
        // Delay -1.
        this(adSource, adHolder, -1, isVideo);
    }

    public NativeLoader(NativeExpressAd adSource, AdHolder adHolder) {
        // Delay -1 and not video.
        this(adSource, adHolder, false);
    }

    @Override
    public void load() {
        // A null source fails at once with NO_AD and a FAIL report.
        if (this.adSource == null) {
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.FAIL);
            this.listener.onFailed(this, AdLoader.FailReason.NO_AD);
        } else {
            this.adSource.setListener(this.showListener);
            this.adSource.loadAd();
        }
    }

}
