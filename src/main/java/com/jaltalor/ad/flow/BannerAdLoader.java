/*
 * Wraps a VivoSplashAdLoader as a banner AdLoader. load() registers showListener and starts the
 * source's load; once the source reports loaded, showListener attaches adListener and calls
 * prepareAd, and adListener turns each ad event into calls on the inherited listener. A null
 * source makes load() report NO_AD at once. A positive timeout schedules the source's destruction
 * on the main thread that many seconds after the ad is shown, while the two-argument constructor
 * passes -1, which disables it.
 */
package com.jaltalor.ad.flow;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.VivoSplashAdLoader;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class BannerAdLoader extends AdLoader {

    /**
     * Maps source ad events to listener calls: error and skip both end in onFinished rather than
     * onFailed, and clicks are only logged, not forwarded.
     */
    protected final AdItem.AdItemCallback adListener = new AdItem.AdItemCallback() {
        @Override
        public void onAdClicked(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
        }

        @Override
        public void onAdCompleted(String msg) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onCompleted(BannerAdLoader.this);
        }

        @Override
        public void onAdShow(String msg) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            // A timeout of zero or less, such as the -1 default, leaves the banner up until it is
            // closed or destroyed; with 5, adSource.destroy runs five seconds after the show.
            if (timeout > 0) {
                TaskExecutor.runOnMainThreadAfterSeconds(adSource::destroy, timeout);
            }
        }

        @Override
        public void onAdError(String msg) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            listener.onFinished(BannerAdLoader.this);
        }

        @Override
        public void onAdSkipped(String msg) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            adSource.destroy();
            listener.onFinished(BannerAdLoader.this);
        }

        @Override
        public void onAdClosed(String msg) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            // The listener hears onClosed first, then destroy() is requested, then onFinished
            // follows.
            listener.onClosed(BannerAdLoader.this);
            destroy();
            listener.onFinished(BannerAdLoader.this);
            // The shared ad-showing flag is cleared only when the source still reports that it is
            // showing.
            if (adSource.isShowing()) {
                ActivityTracker.setAdShowing(false);
            }
        }
    };
    private final AdItem.AdItemListener showListener = new AdItem.AdItemListener() {

        @Override
        public void onLoaded(String msg) {
            // adListener is attached only after loading succeeds, and prepareAd then moves the
            // loaded ad toward display.
            adSource.setCallback(adListener);
            adSource.prepareAd();
        }

        @Override
        public void onLoadFailed(String msg) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + msg);
            listener.onFailed(BannerAdLoader.this, FailReason.LOAD_FAILED);
        }
    };
    private final VivoSplashAdLoader adSource;

    public BannerAdLoader(VivoSplashAdLoader adSource, AdHolder adHandler, int timeout, boolean cached) {
        super(AdType.BANNER, timeout, cached);
        this.adSource = adSource;
        // A null source is still stored, so load() can report NO_AD instead of the constructor
        // failing.
        if (adSource != null) {
            adSource.setContainer(adHandler);
        }
    }

    public BannerAdLoader(VivoSplashAdLoader adSource, AdHolder adHandler) {
        this(adSource, adHandler, -1, false);
    }

    @Override
    public void load() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        if (adSource == null) {
            listener.onFailed(BannerAdLoader.this, FailReason.NO_AD);
            return;
        }

        adSource.setListener(showListener);
        adSource.load();
    }

    @Override
    public void destroy() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        if (adSource != null) {
            // Destruction is posted to the main thread rather than run on the calling thread.
            TaskExecutor.runOnMainThread(adSource::destroy);
        }
    }
}
