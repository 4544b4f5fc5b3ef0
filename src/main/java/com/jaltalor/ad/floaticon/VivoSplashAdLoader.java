/*
 * Loads and shows a vivo unified splash ad, driving the state, adId and listeners inherited from
 * AdItem. load() acts only from IDLE and requests the ad; the SDK listener stores the returned
 * view and moves to LOADED. prepareAd() then moves to SHOWING and hands that view to the container
 * on the main thread. Skip and time-over both end through finishAd, and destroy() releases
 * everything once.
 */
package com.jaltalor.ad.floaticon;

import android.app.Activity;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashAdLoader extends AdItem {
    private UnifiedVivoSplashAd splashAd;
    private AdHolder container;
    private View adView;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private final AdParams adParams;
    /**
     * SDK callbacks drive the state changes and forward them to the inherited load and event
     * listeners.
     */
    private final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(View view) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.LOADED);
            // Kept so prepareAd and onAdShow can pass the same view to the container.
            adView = view;
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state
                    + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportWithExtra(adId, AdEvent.LOAD_FAILED,
                    String.valueOf(vivoAdError));
            // A failure while loading goes to the callback; a failure while showing triggers a retry
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            // The first branch leaves LOAD_FAILED, so at most one branch runs; a failure in any
            // other state is only logged and reported.
            if (state == AdState.SHOWING) {
                state = AdState.SHOW_FAILED;
                handleShowFailed();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.SHOW);
            state = AdState.SHOWN;
            container.onAdShown(adView);
            eventListener.onAdShow(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLICK);
            eventListener.onAdClicked(adId);
        }

        @Override
        public void onAdSkip() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.SKIP);
            finishAd();
        }

        @Override
        public void onAdTimeOver() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            // Time-over reports the same SKIP event as a user skip, so analytics cannot tell the
            // two apart.
            AdStateReporter.report(adId, AdEvent.SKIP);
            finishAd();
        }
    };

    public VivoSplashAdLoader(String positionId) {
        super(positionId);
        AdParams.Builder builder = new AdParams.Builder(positionId);
        builder.setVideoPlayMute(true);
        // With the SDK's fetch timeout in milliseconds, this gives a load five seconds before
        // onAdFailed.
        builder.setFetchTimeout(5000);
        builder.setSplashOrientation(1);
        adParams = builder.build();
    }

    public void setContainer(AdHolder handler) {
        // A null argument is ignored, so an earlier container stays in place.
        if (handler != null) {
            container = handler;
        }
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            // LOADING is set before loadAd so an early failure callback takes the load-failed
            // branch; calls outside IDLE do nothing.
            state = AdState.LOADING;
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            // The SDK ad is bound to whichever activity ActivityTracker reports as current when
            // load runs.
            splashAd = new UnifiedVivoSplashAd(currentActivity, adListener, adParams);
            splashAd.loadAd();
            loadListener.onLoadRequested(adId);
        }
    }

    public void prepareAd() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.LOADED) {
            eventListener.onShowStart(adId);
            // SHOWING is set first so a failure during display goes to handleShowFailed.
            state = AdState.SHOWING;
            // View changes belong on the Android main thread, so attaching is posted there;
            // onShowRequested may fire before attachAdView runs.
            TaskExecutor.runOnMainThread(this::attachAdView);
            eventListener.onShowRequested(adId);
        }
    }

    private void attachAdView() {
        container.show(adView);
    }

    @Override
    public void destroy() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state != AdState.DESTROYED) {
            // DESTROYED is set first, which makes repeat calls no-ops and leaves late failure
            // callbacks matching neither branch.
            state = AdState.DESTROYED;
            if (container != null) {
                container.clear();
                container = null;
            }
            adView = null;
            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
        }
    }
}
