/*
 * Supplies InterstitialAdWrapper with a fixed label and, once the wrapper creates the SDK
 * interstitial, starts it with loadVideoAd() rather than loadAd().
 */
package com.jaltalor.ad.floaticon;

import com.StringDecoder;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class InterstitialVideoAd extends InterstitialAdWrapper {

    public InterstitialVideoAd(String adId) {
        super(adId, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onAdCreated(UnifiedVivoInterstitialAd mAd) {
        mAd.loadVideoAd();
    }
}
