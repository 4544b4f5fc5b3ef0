/*
 * Wraps an InterstitialAd so that its event callbacks reach the loader's listener and the
 * analytics reporter. load() attaches adListener and asks the ad to prepare. From then on each ad
 * event is logged, SHOW, FAIL and CLOSE are reported, and the matching listener method is called
 * with this loader. A null ad source is accepted at construction and becomes an immediate NO_AD
 * failure in load(). Teardown normally goes through destroy(), which posts the ad's own destroy to
 * the main thread. On error, on skip, and on a close that launches the main activity, the callback
 * destroys the ad directly instead.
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

public class InterstitialLoader extends AdLoader {

    /**
     * May be null. The constructor, load() and destroy() check for that, and the callbacks are
     * attached only when it is non-null.
     */
    private final InterstitialAd adSource;

    private final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {
        @Override
        public void onAdClicked(String message) {
            LogUtils.d(InterstitialLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            InterstitialLoader.this.listener.onClicked(InterstitialLoader.this);
        }

        @Override
        public void onAdCompleted(String message) {
            LogUtils.d(InterstitialLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            InterstitialLoader.this.listener.onCompleted(InterstitialLoader.this);
        }

        @Override
        public void onAdShow(String message) {
            LogUtils.i(InterstitialLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.SHOW);
            // With a timeout of 5, destroy() is posted 5 seconds after the show. At zero or below
            // nothing is scheduled here.
            if (InterstitialLoader.this.timeout > 0) {
                // Release the loader once the configured delay has passed
                TaskExecutor.runOnMainThreadAfterSeconds(() -> releaseLoader(), InterstitialLoader.this.timeout);
            }
        }

        // Goes through the outer destroy(), so the teardown is posted to the main thread and a
        // null source is skipped.
        private void releaseLoader() {
            InterstitialLoader.this.destroy();
        }

        @Override
        public void onAdError(String message) {
            LogUtils.e(InterstitialLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.FAIL);
            // The ad is destroyed on the callback's thread before the listener hears of the
            // failure.
            InterstitialLoader.this.adSource.destroy();
            InterstitialLoader.this.listener.onFailed(InterstitialLoader.this, AdLoader.FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String message) {
            LogUtils.d(InterstitialLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            InterstitialLoader.this.adSource.destroy();
            // A skip ends with onFinished, not onClosed.
            InterstitialLoader.this.listener.onFinished(InterstitialLoader.this);
        }

        @Override
        public void onAdClosed(String message) {
            LogUtils.i(InterstitialLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message + StringDecoder.decode(new byte[]{}, "") + InterstitialLoader.this.adSource.shouldLaunchMain());

            SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.CLOSE);
            // shouldLaunchMain is read twice, once for the log and once here. Only when it is true
            // is the ad destroyed and the main launch scheduled; otherwise the ad is left for
            // destroy().
            if (InterstitialLoader.this.adSource.shouldLaunchMain()) {
                InterstitialLoader.this.adSource.destroy();
                ActivityTracker.scheduleMainActivityLaunch(false);
            }
            // Called in both cases, after any launch has been scheduled.
            InterstitialLoader.this.listener.onClosed(InterstitialLoader.this);
        }

};


/**
 * The handler is attached only when there is an ad. delaySeconds and cached go to the base class.
 */
public InterstitialLoader(InterstitialAd adSource, AdHandlerBase adHandler, int delaySeconds, boolean cached) {
    super(AdType.INTERSTITIAL, delaySeconds, cached);
    this.adSource = adSource;
    if (adSource != null) {
        adSource.setHandler(adHandler);
    }
}

public InterstitialLoader(InterstitialAd adSource, AdHandlerBase adHandler) {
    // Delay -1 and cached false.
    this(adSource, adHandler, -1, false);
}

@Override
public void load() {
    if (this.adSource == null) {
        SlsLogReporter.report(LogEvent.INTERSTITIAL, LogContext.FAIL);
        this.listener.onFailed(this, AdLoader.FailReason.NO_AD);
    } else {
        // The callback must be set before prepareAd so that events from the prepared ad reach
        // adListener.
        this.adSource.setCallback(this.adListener);
        this.adSource.prepareAd();
    }
}

@Override
public void destroy() {
    if (this.adSource != null) {
        // Posted rather than run inline, so a call from any thread does the teardown on the main
        // thread.
        TaskExecutor.runOnMainThread(this.adSource::destroy);
    }
}
}
