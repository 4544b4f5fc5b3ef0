/*
 * Runs an InterstitialVideoAd through the AdLoader lifecycle. load() sets showListener and starts
 * loading; on success it installs adListener and calls prepareAd, after which click, completion,
 * error, skip and close events are relayed to the inherited listener. Unlike the banner loader, an
 * error reports onFailed with AD_ERROR, and closing reports only onClosed without destroying the
 * source. The timeout is handed to the base class but not read in this class's own code; the
 * two-argument constructor passes -1 and cached false.
 */
package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdCallback;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.InterstitialVideoAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class CascadeAdLoader extends AdLoader {

    /**
     * For error and skip, the source is freed before the listener is notified: error gives
     * onFailed with AD_ERROR, and skip gives onFinished.
     */
    private final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {
        @Override
        public void onAdClicked(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onClicked(CascadeAdLoader.this);
        }

        @Override
        public void onAdCompleted(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onCompleted(CascadeAdLoader.this);
        }

        @Override
        public void onAdShow(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
        }

        @Override
        public void onAdError(String msg) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            listener.onFailed(CascadeAdLoader.this, FailReason.AD_ERROR);
        }

        @Override
        public void onAdSkipped(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            listener.onFinished(CascadeAdLoader.this);
        }

        @Override
        public void onAdClosed(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onClosed(CascadeAdLoader.this);
            // Close leaves the source alive and only clears the shared ad-showing flag, and only
            // when the source still reports that it is showing.
            if (adSource.isShowing()) {
                ActivityTracker.setAdShowing(false);
            }
        }
    };
    private final AdItem.AdItemListener showListener = new AdItem.AdItemListener() {
        @Override
        public void onLoaded(String msg) {
            adSource.setCallback(adListener);
            adSource.prepareAd();
        }

        @Override
        public void onLoadFailed(String msg) {
            // A failed load reports LOAD_FAILED to the listener without logging the message.
            listener.onFailed(CascadeAdLoader.this, FailReason.LOAD_FAILED);
        }
    };
    private final InterstitialVideoAd adSource;

    public CascadeAdLoader(InterstitialVideoAd adSource, AdCallback adHandler, int timeout, boolean cached) {
        super(AdType.INTERSTITIAL_VIDEO, timeout, cached);
        this.adSource = adSource;
        // The handler is attached at construction so it is in place before load() runs; with a
        // null source this is skipped and load() later reports NO_AD.
        if (adSource != null) {
            adSource.setHandler(adHandler);
        }
    }

    public CascadeAdLoader(InterstitialVideoAd adSource, AdCallback adHandler) {
        this(adSource, adHandler, -1, false);
    }

    @Override
    public void load() {
        if (adSource == null) {
            listener.onFailed(CascadeAdLoader.this, FailReason.NO_AD);
            return;
        }
        adSource.setListener(showListener);
        adSource.load();
    }

    @Override
    public void destroy() {
        if (adSource != null) {
            // Destruction is posted to the main thread through TaskExecutor.
            TaskExecutor.runOnMainThread(adSource::destroy);
        }
    }
}
