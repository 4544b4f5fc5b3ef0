/*
 * Drives one vivo floating icon ad through the inherited state field: load moves IDLE to LOADING
 * and builds the SDK ad, the SDK listener moves it to LOADED, prepareAd moves LOADED to SHOWING
 * and hands the ad to the AdCallback on the main thread, and onAdShow marks it SHOWN. setHandler
 * must be called before prepareAd, since notifyLoaded and onAdShow use adCallback with no null
 * check. Failures are routed by the state they arrive in, and destroy is terminal, releasing both
 * the callback and the SDK ad.
 */
package com.jaltalor.ad.floaticon;

import com.StringDecoder;
import com.jaltalor.ad.adhandler.AdCallback;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * Loads, shows and destroys a vivo floating icon ad.
 */
public class BasicRuleEntry extends AdItem{

    /**
     * Set only through setHandler, which ignores null, so passing null never clears an earlier
     * handler; only destroy clears it.
     */
    private AdCallback adCallback;
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private UnifiedVivoFloatIconAd floatIconAd;
    private final AdParams adParams;
    public BasicRuleEntry(String adName) {
        super(adName);
        // Built once per instance and reused by each SDK ad created in load, with video muted.
        adParams = new AdParams.Builder(adName).setVideoPlayMute(true).build();
    }
    public void setHandler(AdCallback adCallback){
        if(null != adCallback){
            this.adCallback = adCallback;
        }
    }

    @Override
    public void load(){
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
        // A load starts only from IDLE, and this class never sets IDLE itself, so a second call
        // here does nothing.
        if(state == AdState.IDLE){
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;
            // The ad binds to whichever activity is current at call time, and its results arrive
            // through adListener.
            floatIconAd = new UnifiedVivoFloatIconAd(ActivityTracker.getCurrentActivity(), adParams, adListener);
            floatIconAd.loadAd();
            loadListener.onLoadRequested(adId);
        }
    }

    public void prepareAd(){
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        if(state == AdState.LOADED){
            eventListener.onShowStart(adId);
            // Set before posting, so a second prepareAd before the post runs is ignored, and
            // onAdFailed can tell a show failure from a load failure.
            state = AdState.SHOWING;
            // the loaded ad is handed to the callback on the main thread
            TaskExecutor.runOnMainThread(this::notifyLoaded);
            eventListener.onShowRequested(adId);
        }
    }

    /**
     * Runs on the main thread and throws if no handler was set.
     */
    private void notifyLoaded(){
        adCallback.onLoaded(floatIconAd);
    }

    @Override
    public void destroy(){
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
        // The guard makes repeat calls harmless; the callback is told before the SDK ad is
        // destroyed.
        if(state != AdState.DESTROYED){
            state = AdState.DESTROYED;
            if(null != adCallback){
                adCallback.onDestroy();
                adCallback = null;
            }
            if(null != floatIconAd){
                floatIconAd.destroy();
                floatIconAd = null;
            }
        }
    }

    private final UnifiedVivoFloatIconAdListener adListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.LOADED);
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state
                    + StringDecoder.decode(new byte[]{}, "") + vivoAdError
            );
            AdStateReporter.reportWithExtra(adId, AdEvent.LOAD_FAILED, String.valueOf(vivoAdError));
            // failure while loading
            if(state == AdState.LOADING){
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            // failure while showing
            if(state == AdState.SHOWING){
                state = AdState.SHOW_FAILED;
                BasicRuleEntry.this.handleShowFailed();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.SHOW);
            state = AdState.SHOWN;
            // The callback receives the same ad instance it got earlier in onLoaded.
            BasicRuleEntry.this.adCallback.onShow(BasicRuleEntry.this.floatIconAd);
            eventListener.onAdShow(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLICK);
            eventListener.onAdClicked(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLOSE);
            // The state field is left unchanged here; only the report and handleClose run.
            handleClose();
        }
    };
}
