/*
 * Wraps one vivo interstitial ad as an AdItem. load builds the SDK ad on the current activity,
 * only from IDLE, moves state to LOADING and lets the subclass start loading through onAdCreated.
 * The SDK listener then sets LOADED, LOAD_FAILED, SHOWN or SHOW_FAILED and forwards each event to
 * the load listener, the event listener and the AdCallback. prepareAd hands a LOADED ad to the
 * AdCallback on the main thread. destroy releases the callback and the SDK ad once.
 */
package com.jaltalor.ad.floaticon;

import com.jaltalor.ad.adhandler.AdCallback;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * Loads, shows and destroys a vivo interstitial ad; subclasses choose how the created ad loads.
 */
public abstract class InterstitialAdWrapper extends AdItem {

    private final String label;
    private final AdParams adParams;
    private UnifiedVivoInterstitialAd mAd;
    /**
     * Raw AdCallback, set through setHandler, which ignores null, and cleared by destroy.
     */
    private AdCallback adCallback;

    protected InterstitialAdWrapper(String adId, String label) {
        super(adId);
        this.label = label;
        // Built once per wrapper with video muted and reused for its single SDK ad.
        adParams = new AdParams.Builder(adId).setVideoPlayMute(true).build();
    }

    protected abstract void onAdCreated(UnifiedVivoInterstitialAd mAd);

    public void setHandler(AdCallback adCallback) {
        if (null != adCallback) {
            this.adCallback = adCallback;
        }
    }

    @Override
    public void load() {
        LogUtils.info(label + adId);
        // Only IDLE starts a load. A repeat call, or a call after failure or destroy, does
        // nothing, because LOAD_FAILED is never reset to IDLE here.
        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;
            // adListener is a field initializer, so it is already set before any method runs.
            mAd = new UnifiedVivoInterstitialAd(ActivityTracker.getCurrentActivity(), adParams, adListener);
            // The subclass chooses how the created ad loads; onLoadRequested follows once it
            // returns.
            onAdCreated(mAd);
            loadListener.onLoadRequested(adId);
        }
    }

    @Override
    public void prepareAd() {
        LogUtils.info(label + state + adId);
        // Only a LOADED ad is shown. SHOWING is set before the post, so a second prepareAd call
        // does nothing.
        if (state == AdState.LOADED) {
            eventListener.onShowStart(adId);
            state = AdState.SHOWING;
            // the loaded ad is handed to the callback on the main thread
            TaskExecutor.runOnMainThread(this::notifyLoaded);
            eventListener.onShowRequested(adId);
        }
    }

    private void notifyLoaded() {
        // Both are checked at run time because destroy may null them between posting and running.
        if (null != adCallback && null != mAd) {
            adCallback.onLoaded(mAd);
        }
    }

    @Override
    public void destroy() {
        LogUtils.info(label + adId);
        // The DESTROYED check makes repeat calls do nothing. The callback is told before the SDK
        // ad is released.
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;
            if (null != adCallback) {
                adCallback.onDestroy();
                adCallback = null;
            }
            if (null != mAd) {
                mAd.destroy();
                mAd = null;
            }
        }
    }

    private final UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            LogUtils.info(label + adId);
            AdStateReporter.report(adId, AdEvent.LOADED);
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.error(label + adId + state + vivoAdError);
            AdStateReporter.reportWithExtra(adId, AdEvent.LOAD_FAILED, String.valueOf(vivoAdError));
            // A failure counts as a load failure while LOADING and as a show failure while
            // SHOWING. In any other state it is only logged and reported. The first branch sets
            // LOAD_FAILED, so the second never also runs.
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            if (state == AdState.SHOWING) {
                state = AdState.SHOW_FAILED;
                handleShowFailed();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.info(label + adId);
            AdStateReporter.report(adId, AdEvent.SHOW);
            // SHOWN is set before the callbacks, so isShowing is true while they run.
            state = AdState.SHOWN;
            if (null != adCallback) {
                adCallback.onShow(mAd);
            }
            eventListener.onAdShow(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.info(label + adId);
            AdStateReporter.report(adId, AdEvent.CLICK);
            eventListener.onAdClicked(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.info(label + adId);
            AdStateReporter.report(adId, AdEvent.CLOSE);
            // handleClose fires onAdClosed once; state stays SHOWN.
            handleClose();
        }
    };
}
