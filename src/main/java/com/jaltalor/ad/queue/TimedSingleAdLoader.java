/*
 * Starts one interstitial video ad, from the first id only, through a CascadeAdLoader that also
 * gets the seconds value.
 */
package com.jaltalor.ad.queue;

import com.jaltalor.ad.adhandler.AdHandlerBase;
import com.jaltalor.ad.floaticon.InterstitialVideoAd;
import com.jaltalor.ad.flow.AdLoader;
import com.jaltalor.ad.flow.CascadeAdLoader;

/**
 * 启动视频广告：只尝试第一个广告位
 */
public class TimedSingleAdLoader extends AdSequenceLoader {

    private final int seconds;

    public TimedSingleAdLoader(int seconds, String[] ids) {
        // Keeps only ids[0], so {a, b, c} becomes {a}. A null or empty list passes through, and
        // the base class turns null into an empty list.
        super(ids == null || ids.length == 0 ? ids : new String[]{ids[0]});
        this.seconds = seconds;
    }

    @Override
    protected AdLoader createLoader(String id) {
        return new CascadeAdLoader(new InterstitialVideoAd(id), new AdHandlerBase(), seconds, false);
    }
}
