/*
 * Wraps one vivo banner ad as an AdItem, moving the shared state field through IDLE, LOADING,
 * LOADED, SHOWN, failure and DESTROYED states as SDK callbacks arrive. load() starts the request
 * only from IDLE and gives the SDK bannerListener. The listener keeps the banner view when it is
 * ready, hands it to adHolder once the SDK reports it shown, and forwards each step to
 * loadListener or eventListener. destroy() releases the holder and the SDK object and ends the
 * lifecycle.
 */
package com.jaltalor.ad.floaticon;

import android.view.View;

import com.StringDecoder;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerAd extends AdItem {
    private final String label = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built once in the constructor and reused by every load() request.
     */
    private final AdParams adParams;
    private UnifiedVivoBannerAd bannerAd;
    private View bannerView;
    private AdHolder adHolder = new AdHolder();

    public BannerAd(String adId) {
        super(adId);
        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setVideoPlayMute(true);
        builder.setVideoPolicy(1);
        builder.setRefreshIntervalSeconds(20); //20秒刷新一次
        adParams = builder.build();
    }

    @Override
    public void load() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + "" + adId);
        // Load requests in any other state are ignored, so a second call while LOADING or after
        // LOADED does not create a second SDK ad.
        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;
            // bannerListener is already assigned here, because field initializers run before the
            // constructor body even though the field is declared further down.
            bannerAd = new UnifiedVivoBannerAd(ActivityTracker.getCurrentActivity(), adParams, bannerListener);
            bannerAd.loadAd();
            loadListener.onLoadRequested(adId);
        }
    }

    @Override
    public void destroy() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + "" + adId);
        // The DESTROYED check means a second call only logs, so the holder and the SDK ad are
        // released once.
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;
            if (adHolder != null) {
                adHolder.clear();
                adHolder = null;
            }
            bannerView = null;
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
        }
    }

    private final UnifiedVivoBannerAdListener bannerListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View view) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            bannerView = view;
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state
                    + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportWithExtra(adId, AdEvent.LOAD_FAILED, String.valueOf(vivoAdError));
            // An error during LOADING counts as a load failure and one during SHOWING as a show
            // failure; the first branch leaves LOAD_FAILED, so one error triggers at most one
            // branch.
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            if (state == AdState.SHOWING) {
                state = AdState.SHOW_FAILED;
                BannerAd.this.handleShowFailed();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            state = AdState.SHOWN;
            // Uses the view kept by onAdReady, since this callback carries no view.
            adHolder.show(bannerView);
            eventListener.onAdShow(adId);
        }


        @Override
        public void onAdClick() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            eventListener.onAdClicked(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + adId);
            handleClose();
        }
    };


    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + layoutChecked + StringDecoder.decode(new byte[]{}, "") + viewChecked + StringDecoder.decode(new byte[]{}, "") + state;
    }
}
