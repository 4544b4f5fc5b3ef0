/*
 * Starts interstitial ads through the base class's id sequence, wrapping each in a RewardAdLoader2
 * that also gets the seconds value.
 */
package com.jaltalor.ad.queue;

import com.jaltalor.ad.adhandler.AdHandlerBase;
import com.jaltalor.ad.floaticon.InterstitialAd;
import com.jaltalor.ad.flow.AdLoader;
import com.jaltalor.ad.flow.RewardAdLoader2;

/**
 * 启动插屏广告：按顺序尝试广告位，展示后 seconds 秒关闭
 */
public class TimedAdLoader extends AdSequenceLoader {

    private final int seconds;

    public TimedAdLoader(int seconds, String[] ids) {
        super(ids);
        this.seconds = seconds;
    }

    @Override
    protected AdLoader createLoader(String id) {
        // Each id gets a new InterstitialAd and AdHandlerBase, so loaders share no ad state.
        return new RewardAdLoader2(new InterstitialAd(id), new AdHandlerBase(), seconds, false);
    }
}
