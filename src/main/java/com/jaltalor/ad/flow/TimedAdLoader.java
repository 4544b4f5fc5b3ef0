/*
 * Shows a NativeExpressAd that AdLoaderBase holds as adSource, with no separate load step: load()
 * attaches adListener and calls prepareAd directly. The constructor immediately marks the AdHolder
 * READY or NOT_READY from the source's isReady(). On show the listener gets onFinished at once,
 * and a positive timeout schedules the source's destruction. Errors, skips and closes free the
 * source, while show, fail and close are reported under LogEvent.NATIVE.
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
import com.jaltalor.envcheck.TaskExecutor;

public class TimedAdLoader extends AdLoaderBase {

    private final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {

        @Override
        public void onAdShow(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.SHOW);
            if (timeout > 0) {
                TaskExecutor.runOnMainThreadAfterSeconds(adSource::destroy, timeout);
            }
            // onFinished fires at show time rather than at close, so the caller moves on while the
            // ad is still on screen.
            listener.onFinished(TimedAdLoader.this);
        }

        @Override
        public void onAdError(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.FAIL);
            adSource.destroy();
            listener.onFailed(TimedAdLoader.this, AdLoader.FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            // Skipping frees the source without notifying the listener or analytics.
            adSource.destroy();
        }

        @Override
        public void onAdClosed(String msg) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.CLOSE);
            // Close goes through the inherited destroy() rather than calling the source directly.
            destroy();
        }

    };

    public TimedAdLoader(NativeExpressAd adSource, AdHolder adHandler, int timeout) {
        super(AdType.NATIVE, adSource, adHandler, timeout, false);
        // With no source, the holder state is left untouched and load() reports NO_AD.
        if (this.adSource == null) return;
        if (this.adSource.isReady()) {
            adHandler.setState(AdHolder.State.READY);
        } else {
            adHandler.setState(AdHolder.State.NOT_READY);
        }
    }

    @Override
    public void load() {
        if (adSource == null) {
            // A missing source is counted as a native FAIL in analytics before the listener hears
            // NO_AD.
            SlsLogReporter.report(LogEvent.NATIVE, LogContext.FAIL);
            listener.onFailed(TimedAdLoader.this, AdLoader.FailReason.NO_AD);
            return;
        }
        adSource.setCallback(adListener);
        adSource.prepareAd();
    }
}
