/*
 * Wraps a vivo unified reward video ad in the AdItem state machine. load() builds the SDK ad from
 * the current activity and adListener; the SDK callbacks then move state and notify loadListener,
 * eventListener and AdStateReporter. prepareAd() hands the loaded ad to a controller, which
 * setController must supply first, since prepareAd and onAdShow call it without a null check. A
 * delayed check fails a show that never produced onAdShow. A close reported by the controller runs
 * onAdClosed, which delivers a close to the SDK ad's listener and then destroys both objects.
 */
package com.jaltalor.ad.floaticon;

import com.StringDecoder;
import com.jaltalor.ad.adcheck.AdViewChecker;
import com.jaltalor.ad.adhandler.AdCallbackBase;
import com.jaltalor.ad.adhandler.RewardVideoAdBase;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.lang.reflect.Field;

public class RewardVideoAdapter extends AdItem {
    /**
     * Created anew by each accepted load() and set to null by destroy(); triggerCloseListener and
     * destroy skip it when null.
     */
    private UnifiedVivoRewardVideoAd rewardAd;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private RewardVideoAdBase adController;
    /**
     * Routes the controller's close to onAdClosed; destroy() detaches it, so a destroyed
     * controller no longer reaches this item.
     */
    private final AdCallbackBase.Callback controllerListener = new AdCallbackBase.Callback() {
        @Override
        public void onClose() {
            onAdClosed();
        }
    };

    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.LOADED);
            state = AdState.LOADED;
            // Measured once, at load time, and only read by toString in this code.
            rewardSafe = AdViewChecker.isRewardVideoSafe(rewardAd);
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportWithExtra(adId, AdEvent.LOAD_FAILED, String.valueOf(vivoAdError));
            // What a failure does depends on the current state: during LOADING it becomes a load
            // failure, during SHOWING a show failure, and in any other state it is only logged and
            // reported. Because the first branch sets LOAD_FAILED, the two branches never both
            // run.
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
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.report(adId, AdEvent.SHOW);
            // Moving to SHOWN here makes the pending timeout check a no-op.
            state = AdState.SHOWN;
            adController.onAdShown(rewardAd);
            eventListener.onAdShow(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.report(adId, AdEvent.CLICK);
            eventListener.onAdClicked(adId);
        }

        @Override
        public void onRewardVerify() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            // A verified reward is passed on as completion, without an AdStateReporter event.
            eventListener.onAdCompleted(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + closed);
            // Only acts while closed is false, so a close arriving after the flag is set is logged
            // but not reported again.
            if (!closed) {
                AdStateReporter.report(adId, AdEvent.CLOSE);
                handleClose();
            }
        }
    };

    public RewardVideoAdapter(String adId) {
        super(adId);
        AdParams.Builder builder = new AdParams.Builder(adId);
        // Every ad from this adapter plays muted.
        builder.setVideoPlayMute(true);
        this.adParams = builder.build();
    }

    public void setController(RewardVideoAdBase controller) {
        if (controller != null) {
            this.adController = controller;
            this.adController.setCallback(controllerListener);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the controller, not from state, so this is false until
        // setController has run.
        return adController != null && adController.isReady();
    }

    @Override
    public void load() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
        // Only an IDLE item loads; a call while LOADING, LOADED or later returns without effect.
        if (state != AdState.IDLE) return;
        loadListener.onLoadStart(adId);
        state = AdState.LOADING;

        // Uses whichever activity ActivityTracker reports at the moment of the call.
        rewardAd = new UnifiedVivoRewardVideoAd(ActivityTracker.getCurrentActivity(), adParams, adListener);
        rewardAd.loadAd();
        loadListener.onLoadRequested(adId);
    }

    public void prepareAd() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // Only a LOADED ad can be shown; any other state returns early.
        if (state != AdState.LOADED) return;
        eventListener.onShowStart(adId);
        state = AdState.SHOWING;
        // Scheduled before show() so the window also covers the controller's own show call.
        scheduleTimeoutCheck();

        adController.show(rewardAd);
        eventListener.onShowRequested(adId);
    }

    private void scheduleTimeoutCheck() {
        // For example, with prepareAd at t=0 and onAdShow at t=2, state is SHOWN when the check
        // runs at t=5 and nothing happens. With no callback by t=5, the show is marked SHOW_FAILED
        // and onAdError fires.
        TaskExecutor.executeAfterSeconds(() -> onTimeout(), 5);
    }

    // Marks the show as failed if it is still pending when the delayed check runs.
    private void onTimeout() {
        LogUtils.warn(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // Also a no-op if onAdFailed already moved SHOWING to SHOW_FAILED, so the error is not
        // signalled twice.
        if (state == AdState.SHOWING) {
            state = AdState.SHOW_FAILED;
            eventListener.onAdError(adId);
        }
    }

    public void onAdClosed() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // The close must be delivered before destroy(), because destroy nulls rewardAd and
        // triggerCloseListener returns early on null.
        if (state != AdState.DESTROYED) {
            triggerCloseListener();
            destroy();
        }
    }

    // Reads the listener held by the SDK ad object via reflection and delivers a close callback to it.
    private void triggerCloseListener() {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        if (rewardAd == null) return;
        try {
            Field field = UnifiedVivoRewardVideoAd.class.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            field.setAccessible(true);
            Object listenerObj = field.get(rewardAd);
            if (listenerObj instanceof UnifiedVivoRewardVideoAdListener) {
                ((UnifiedVivoRewardVideoAdListener) listenerObj).onAdClose();
            }
        } catch (Exception e) {
            // A missing field, denied access or a non-listener value only skips the callback;
            // onAdClosed still proceeds to destroy.
            LogUtils.exception(e);
        }
    }

    @Override
    public void destroy() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // Repeat calls are ignored, so controller and SDK teardown run at most once.
        if (state == AdState.DESTROYED) return;
        state = AdState.DESTROYED;

        if (adController != null) {
            // The callback is cleared before the controller is destroyed, so its teardown cannot
            // re-enter onAdClosed.
            adController.setCallback(null);
            adController.destroy();
            adController = null;
        }

        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    @Override
    public String toString() {
        // Summarises id, rewardSafe, extra and state for logging.
        return StringDecoder.decode(new byte[]{}, "") + adId + "" + StringDecoder.decode(new byte[]{}, "") + rewardSafe + StringDecoder.decode(new byte[]{}, "") + extra + StringDecoder.decode(new byte[]{}, "") + state + "";
    }
}
