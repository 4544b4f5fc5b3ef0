/*
 * Turns a fetched AdConfig into ad loading: applyConfig hands each id list to one of seven rule or
 * source singletons and then sets a ready flag. loadIfReady starts the splash, reward and
 * interstitial loaders only when that flag is set and a current view exists. The splash path falls
 * back to a three-tier queue when splash is disabled. A listener registered in initAndLoad appends
 * a native entry to the shared page queue each time the app returns to the foreground.
 */
package com.jaltalor.ad;

import com.StringDecoder;
import com.jaltalor.ad.cache.PageEntry;
import com.jaltalor.ad.cache.PageSpec;
import com.jaltalor.ad.cache2.DefaultRuleSet;
import com.jaltalor.ad.cache2.FirstRule;
import com.jaltalor.ad.cache2.FourthRule;
import com.jaltalor.ad.cache2.PrimaryAdSource;
import com.jaltalor.ad.cache2.SecondRule;
import com.jaltalor.ad.cache2.SecondaryAdSource;
import com.jaltalor.ad.cache2.ThirdRule;
import com.jaltalor.ad.queue.AdRequestQueue2;
import com.jaltalor.ad.queue.AdSequenceLoader;
import com.jaltalor.ad.queue.TimedAdLoader;
import com.jaltalor.ad.queue.TimedSingleAdLoader;
import com.jaltalor.adconfig.AdConfig;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

public class AdManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdManager instance = new AdManager();
    /**
     * Shared by showNow and loadNativeAd, so scheduled page entries and foreground native entries
     * go into the same queue.
     */
    AdRequestQueue2 pageQueue = new AdRequestQueue2();
    /**
     * Volatile so a flag set on one thread by applyConfig is seen by loadIfReady on another.
     */
    private volatile boolean initialized = false;
    private static final ActivityTracker.ActivityListener foregroundListener = new ActivityTracker.ActivityListener() {
        @Override
        public void onReturnToForeground() {
            AdManager.getInstance().loadNativeAd();
        }
    };

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The flag is written after all seven setUrls calls, so a thread that sees it set also sees
     * the updated id lists.
     */
    public void applyConfig(AdConfig config) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        SecondRule.getInstance().setUrls(config.ysIds);
        FirstRule.getInstance().setUrls(config.jlIds);
        SecondaryAdSource.getInstance().setUrls(config.hfIds);
        PrimaryAdSource.getInstance().setUrls(config.kpIds);
        FourthRule.getInstance().setUrls(config.qpIds);
        ThirdRule.getInstance().setUrls(config.cpIds);
        DefaultRuleSet.getInstance().setUrls(config.xftbIds);
        initialized = true;
    }

    public void initAndLoad(AdConfig config) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        applyConfig(config);
        // Runs after applyConfig so the ready flag is already set; the foreground listener is
        // added only after this first load attempt.
        loadIfReady();
        ActivityTracker.addListener(foregroundListener);
    }

    public void loadIfReady() {
        // If either check fails, nothing is loaded and this method must be called again later.
        if (ActivityTracker.hasCurrentView() && initialized) {
            loadSplashAd();
            loadRewardAd();
            loadInterstitialAd();
        }
    }

    public void loadSplashAd() {
        // When splash is disabled the fallback queue is started instead, so a splash-less start
        // still gets a load attempt.
        if (ResultStore.SplashSettings.isEnabled()) {
            (new AdSequenceLoader(ResultStore.SplashSettings.ids)).start();
        } else {
            loadFallbackAd();
        }

    }

    public void loadRewardAd() {
        if (ResultStore.RewardSettings.isEnabled()) {
            (new TimedSingleAdLoader(15, ResultStore.RewardSettings.ids)).start();
        }

    }

    public void loadInterstitialAd() {
        if (ResultStore.InterstitialSettings.isEnabled()) {
            (new TimedAdLoader(20, ResultStore.InterstitialSettings.ids)).start();
        }

    }

    /**
     * Counts only FirstRule's ads and ignores the other sources.
     */
    public boolean hasCachedAds() {
        return FirstRule.getInstance().adCount() > 0;
    }

    public void scheduleShow(PageSpec pageSpec) {
        if (!pageSpec.isEmpty()) {
            // Runs on the main thread after the spec's delay; an empty spec is dropped without
            // scheduling anything.
            TaskExecutor.runOnMainThreadAfterMillis(() -> showNow(pageSpec), pageSpec.getDelayMillis());
        }
    }

    private void showNow(PageSpec pageSpec) {
        pageQueue.enqueueAll(pageSpec);
    }

    public void loadFallbackAd() {
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        int remaining = remainingSplashWait();
        boolean enabled = ResultStore.PreloadSettings.isEnabled();
        // Each call builds a fresh queue from the three fallback id lists, separate from
        // pageQueue.
        AdRequestQueue2 queue = new AdRequestQueue2(ResultStore.FallbackSettings.primaryIds, ResultStore.FallbackSettings.secondaryIds, ResultStore.FallbackSettings.tertiaryIds);
        if (enabled) {
            // Placed at the front so this entry runs before the fallback ids, with a wait equal to
            // the splash time still left.
            queue.enqueueFirst(PageEntry.create(StringDecoder.decode(new byte[]{}, ""), remaining));
        }

        queue.startQueue();
    }

    public void loadNativeAd() {
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        if (ResultStore.PreloadSettings.isEnabled()) {
            // Appended to the end, so it waits behind entries already in pageQueue.
            pageQueue.enqueueLast(PageEntry.create(StringDecoder.decode(new byte[]{}, ""), 1000));
        }

    }

    // Milliseconds left until 5000 ms of uptime have passed, or 0 once they have.
    public int remainingSplashWait() {
        long elapsed = ActivityTracker.getUptimeMillis();
        // With 1200 ms of uptime this returns 3800, and with 7000 ms it returns 0; the int cast
        // cannot overflow because the result is below 5000.
        return elapsed >= 5000L ? 0 : (int) (5000L - elapsed);
    }
}
