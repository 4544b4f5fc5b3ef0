package com.jaltalor.ad.floaticon;

import android.app.Activity;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.ad.adhandler.BannerViewAdHandler;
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
    private BannerViewAdHandler container;
    private View adView;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private final AdParams adParams;
    private final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(View view) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.READY);
            adView = view;
            state = AdState.READY;
            callback.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state
                    + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportWithExtra(adId, AdEvent.FAILED,
                    String.valueOf(vivoAdError));
            // A failure while loading goes to the callback; a failure while showing triggers a retry
            if (state == AdState.LOADING) {
                state = AdState.RETRYING;
                callback.onLoadFailed(adId);
            }
            if (state == AdState.PREPARING) {
                state = AdState.FAILED;
                retryLoad();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.SHOW);
            state = AdState.SHOWN;
            container.onAdDismissed(adView);
            eventListener.onShown(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLICK);
            eventListener.onClicked(adId);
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
            AdStateReporter.report(adId, AdEvent.SKIP);
            finishAd();
        }
    };

    public VivoSplashAdLoader(String positionId) {
        super(positionId);
        AdParams.Builder builder = new AdParams.Builder(positionId);
        builder.setVideoPlayMute(true);
        builder.setFetchTimeout(5000);
        builder.setSplashOrientation(1);
        adParams = builder.build();
    }

    public void setContainer(BannerViewAdHandler handler) {
        if (handler != null) {
            container = handler;
        }
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.IDLE) {
            callback.onLoadStart(adId);
            state = AdState.LOADING;
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            splashAd = new UnifiedVivoSplashAd(currentActivity, adListener, adParams);
            splashAd.loadAd();
            callback.onLoadRequested(adId);
        }
    }

    public void prepareAd() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.READY) {
            eventListener.onShowStart(adId);
            state = AdState.PREPARING;
            TaskExecutor.runOnMainThread(this::attachAdView);
            eventListener.onShowRequested(adId);
        }
    }

    private void attachAdView() {
        container.showAdView(adView);
    }

    @Override
    public void destroy() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;
            if (container != null) {
                container.destroy();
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
