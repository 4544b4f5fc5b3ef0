/*
 * Runs a splash ad from a BasicRuleEntry in two phases. load() starts loadAd with showListener,
 * and onLoaded attaches adListener and calls prepareAd. Events are logged and forwarded to the
 * listener, with no analytics reporting in this class. The listener gets onFinished as soon as the
 * ad shows and onClosed when it closes, so one ad can produce both. A null source gives an
 * immediate NO_AD failure.
 */
package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdCallback;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.BasicRuleEntry;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class SplashLoader extends AdLoader {

    /**
     * Nullable and checked in load() and destroy(). The callbacks use it unchecked, which holds
     * because they are attached only to a non-null source.
     */
    private final BasicRuleEntry adSource;

    private final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {
        @Override
        public void onAdClicked(String message) {
            LogUtils.d(SplashLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SplashLoader.this.listener.onClicked(SplashLoader.this);
        }

        @Override
        public void onAdCompleted(String message) {
            LogUtils.d(SplashLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SplashLoader.this.listener.onCompleted(SplashLoader.this);
        }

        @Override
        public void onAdShow(String message) {
            LogUtils.i(SplashLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            // Here the source itself is destroyed after the delay, not the loader. With a timeout
            // of 3, the teardown runs on the main thread 3 seconds after the show.
            if(SplashLoader.this.timeout > 0) {
                // Destroy the ad once the configured delay has passed
                TaskExecutor.runOnMainThreadAfterSeconds(SplashLoader.this.adSource::destroy, SplashLoader.this.timeout);
            }
            // Called at show time, before any scheduled destroy runs.
            SplashLoader.this.listener.onFinished(SplashLoader.this);
        }


        @Override
        public void onAdError(String message) {
            LogUtils.e(SplashLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            SplashLoader.this.adSource.destroy();
            SplashLoader.this.listener.onFailed(SplashLoader.this, AdLoader.FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String message) {
            LogUtils.d(SplashLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            // The source is destroyed, but no listener method is called on a skip.
            SplashLoader.this.adSource.destroy();
        }

        @Override
        public void onAdClosed(String message) {
            LogUtils.i(SplashLoader.this.logTag + StringDecoder.decode(new byte[]{}, "") + message);
            // The listener hears onClosed before any main launch is scheduled, and the ad is not
            // destroyed on this path.
            SplashLoader.this.listener.onClosed(SplashLoader.this);
            if (SplashLoader.this.adSource.shouldLaunchMain()) {
                ActivityTracker.scheduleMainActivityLaunch(false);
            }
        }
    };

    private final AdItem.AdItemListener showListener = new AdItem.AdItemListener() {
        @Override
        public void onLoaded(String message) {
            SplashLoader.this.adSource.setCallback(adListener);
            SplashLoader.this.adSource.prepareAd();
        }

        @Override
        public void onLoadFailed(String message) {
            // LOAD_FAILED is passed on without destroying the source.
            SplashLoader.this.listener.onFailed(SplashLoader.this, AdLoader.FailReason.LOAD_FAILED);
        }

    };


    /**
     * The handler is set only on a non-null entry. The delay and cached flag go to the base class.
     */
    public SplashLoader(BasicRuleEntry basicRuleEntry, AdCallback adHandler, int delaySeconds, boolean cached) {
        super(AdType.SPLASH, delaySeconds, cached);
        this.adSource = basicRuleEntry;
        if (basicRuleEntry != null) {
            basicRuleEntry.setHandler(adHandler);
        }
    }

    public SplashLoader(BasicRuleEntry basicRuleEntry, AdCallback adHandler, int delaySeconds) {
        // Cached false.
        this(basicRuleEntry, adHandler, delaySeconds, false);
    }

    public SplashLoader(BasicRuleEntry basicRuleEntry, AdCallback adHandler) {
        // Delay -1 and cached false.
        this(basicRuleEntry, adHandler, -1);
    }

    @Override
    public void load() {
        if (this.adSource == null) {
            this.listener.onFailed(this, AdLoader.FailReason.NO_AD);
        } else {
            this.adSource.setListener(this.showListener);
            // loadAd comes first; prepareAd runs only after showListener.onLoaded.
            this.adSource.loadAd();
        }
    }

    @Override
    public void destroy() {
        if (this.adSource != null) {
            // Posted so the teardown always runs on the main thread, whichever thread calls
            // destroy().
            TaskExecutor.runOnMainThread(this.adSource::destroy);
        }
    }
}
