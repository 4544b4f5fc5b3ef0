/*
 * Supplies InterstitialAdWrapper with a fixed label and, once the wrapper creates the SDK
 * interstitial, starts it with loadAd() rather than loadVideoAd().
 */
package com.jaltalor.ad.floaticon;

import com.StringDecoder;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class InterstitialAd extends InterstitialAdWrapper {

    public InterstitialAd(String adId) {
        super(adId, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onAdCreated(UnifiedVivoInterstitialAd mAd) {
        mAd.loadAd();
    }
}
