/*
 * Default AdCallback. When handed a vivo interstitial, it shows it at once. Any other object,
 * null, and the show and destroy events are ignored.
 */
package com.jaltalor.ad.adhandler;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

/**
 * 展示已加载的插屏广告
 */
public class AdHandlerBase implements AdCallback<Object> {

    @Override
    public void onLoaded(Object ad) {
        if (ad instanceof UnifiedVivoInterstitialAd) {
            ((UnifiedVivoInterstitialAd) ad).showAd();
        }
    }

    @Override
    public void onShow(Object ad) {
    }

    @Override
    public void onDestroy() {
    }
}
