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

    private final AdItem.EventListener adListener = new AdItem.EventListener() {

        @Override
        public void onDebug(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.NATIVE_EXPRESS, LogContext.SHOWN);
            if (timeout > 0) {
                TaskExecutor.runOnMainThreadDelayed(adSource::destroy, (long) timeout);
            }
            adHandler.onAdClosed(TimedAdLoader.this);
        }

        @Override
        public void onTimeout(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.NATIVE_EXPRESS, LogContext.FAILED);
            adSource.destroy();
            adHandler.onLoadFailed(TimedAdLoader.this, AdLoader.LoadState.FAILED);
        }

        @Override
        public void onCancel(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
        }

        @Override
        public void onComplete(String msg) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            SlsLogReporter.report(LogEvent.NATIVE_EXPRESS, LogContext.COMPLETED);
            destroy();
        }

    };

    public TimedAdLoader(NativeExpressAd adSource, AdHolder adHandler, int timeout) {
        super(AdType.NATIVE_EXPRESS, adSource, adHandler, timeout, false);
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
            SlsLogReporter.report(LogEvent.NATIVE_EXPRESS, LogContext.FAILED);
            adHandler.onLoadFailed(TimedAdLoader.this, AdLoader.LoadState.EMPTY);
            return;
        }
        adSource.setEventListener(adListener);
        adSource.prepareAd();
    }
}
