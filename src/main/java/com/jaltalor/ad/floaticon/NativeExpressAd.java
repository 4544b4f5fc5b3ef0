/*
 * Wraps one vivo native express ad as an AdItem whose display goes through an AdHolder. load()
 * requests the ad from IDLE; when it is ready, nativeListener keeps the view, runs the
 * AdViewChecker checks, reports the outcome and marks the item LOADED. prepareAd() must come next:
 * it moves LOADED to SHOWING and posts the view to the holder on the main thread, after which the
 * SDK's onAdShow marks it SHOWN. Failures, clicks and closes go to AdStateReporter and the
 * listeners, and destroy() releases the holder and view once.
 */
package com.jaltalor.ad.floaticon;

import com.StringDecoder;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.analysis.AdActivator;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeExpressAd extends AdItem {
    private final String label = StringDecoder.decode(new byte[]{}, "");

    private final AdParams adParams;
    private VivoNativeExpressView nativeView;
    private com.jaltalor.ad.adhandler.AdHolder adHolder = new com.jaltalor.ad.adhandler.AdHolder();

    public NativeExpressAd(String adId) {
        super(adId);
        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setVideoPlayMute(true);
        builder.setVideoPolicy(1);
        builder.setNativeExpressWidth(360);
        adParams = builder.build();
    }

    /**
     * A null argument keeps the current holder, so adHolder stays non-null until destroy().
     */
    public void setAdHolder(com.jaltalor.ad.adhandler.AdHolder adHolder) {
        if (adHolder != null) {
            this.adHolder = adHolder;
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the holder, not from state, so an item counts as ready only when
        // its holder reports an ad.
        return adHolder.hasAd();
    }

    @Override
    public void load() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;
            // The SDK ad object is not kept; only the view delivered to onAdReady is stored and
            // later destroyed.
            new UnifiedVivoNativeExpressAd(ActivityTracker.getCurrentActivity(), adParams, nativeListener).loadAd();
            loadListener.onLoadRequested(adId);
        }
    }

    private final UnifiedVivoNativeExpressAdListener nativeListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            nativeView = view;
            // The three check results are stored before extra is built, because the choice below
            // reads contentMissing, viewChecked and layoutChecked.
            setContentMissing(!com.jaltalor.ad.adcheck.AdViewChecker.hasAdContent(nativeView));
            setViewChecked(com.jaltalor.ad.adcheck.AdViewChecker.checkView(nativeView));
            setLayoutChecked(com.jaltalor.ad.adcheck.AdViewChecker.checkLayout(nativeView));

            // Missing content takes priority; otherwise one label marks both checks passing and
            // another marks either failing, e.g. viewChecked true and layoutChecked false picks
            // the last label.
            String extra = contentMissing ? StringDecoder.decode(new byte[]{}, "") :
                    viewChecked && layoutChecked ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
            AdStateReporter.reportWithExtra(adId, AdEvent.LOADED, extra);
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state
                    + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportWithExtra(adId, AdEvent.LOAD_FAILED, String.valueOf(vivoAdError));
            // An error during LOADING is a load failure and one during SHOWING, after prepareAd(),
            // is a show failure; the first branch leaves LOAD_FAILED, so one error triggers at
            // most one branch.
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            if (state == AdState.SHOWING) {
                state = AdState.SHOW_FAILED;
                NativeExpressAd.this.handleShowFailed();
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            // The show is reported and passed to the holder before state becomes SHOWN and the
            // event listener is told.
            AdActivator.tryActivate();
            AdStateReporter.report(adId, AdEvent.SHOW);
            adHolder.onAdShown(view);
            state = AdState.SHOWN;
            eventListener.onAdShow(adId);
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLICK);
            eventListener.onAdClicked(adId);
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLOSE);
            handleClose();
        }
    };


    public void prepareAd() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
        // Only a LOADED item can be prepared; calls in any other state only log.
        if (state == AdState.LOADED) {
            eventListener.onShowStart(adId);
            state = AdState.SHOWING;
            // the view is attached on the main thread
            TaskExecutor.runOnMainThread(this::bindView);
            // Sent right after posting, so it may arrive before bindView has run.
            eventListener.onShowRequested(adId);
        }
    }

    private void bindView() {
        adHolder.show(nativeView);
    }

    @Override
    public void destroy() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // After the first call adHolder is null, and the DESTROYED check keeps a second call from
        // touching it or the view.
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;
            if (adHolder != null) {
                adHolder.clear();
                adHolder = null;
            }
            if (nativeView != null) {
                nativeView.destroy();
                nativeView = null;
            }
        }
    }

    @Override
    public String toString() {
        // Joins the id, both check flags and the current state, each after its own label.
        return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + layoutChecked + StringDecoder.decode(new byte[]{}, "") + viewChecked + StringDecoder.decode(new byte[]{}, "") + state;
    }

    @Override
    public String getAdType() {
        return "";
    }
}
