/*
 * Base for a single ad. The state field tracks load and show progress, and two listener fields
 * start as no-ops. Subclasses implement load and destroy, set state from SDK events and report
 * through handleShowFailed, handleClose and finishAd. The check flags are only stored here;
 * contentMissing is public so that pools can read it.
 */
package com.jaltalor.ad.floaticon;

import com.jaltalor.envcheck.ActivityTracker;

/**
 * 单个广告的基类：加载阶段通知 {@link AdItemListener}，展示阶段通知 {@link AdItemCallback}
 */
public abstract class AdItem {

    /**
     * Load path runs IDLE, LOADING, then LOADED or LOAD_FAILED; show path runs SHOWING, then SHOWN
     * or SHOW_FAILED; DESTROYED ends both.
     */
    public enum AdState {IDLE, LOADING, LOADED, LOAD_FAILED, SHOWING, SHOWN, SHOW_FAILED, DESTROYED}

    public interface AdItemListener {
        default void onLoadStart(String adId) {}

        default void onLoadRequested(String adId) {}

        default void onLoaded(String adId) {}

        default void onLoadFailed(String adId) {}
    }

    public interface AdItemCallback {
        default void onShowStart(String adId) {}

        default void onShowRequested(String adId) {}

        default void onAdShow(String adId) {}

        default void onAdClicked(String adId) {}

        default void onAdCompleted(String adId) {}

        default void onAdError(String adId) {}

        default void onAdSkipped(String adId) {}

        default void onAdClosed(String adId) {}
    }

    protected final String adId;
    /**
     * Volatile, so a write on one thread is seen by reads on others; state is compared and set
     * without locking.
     */
    public volatile AdState state = AdState.IDLE;
    /**
     * The no-op defaults remove the need for null checks, and the setters ignore null, so the
     * current listener is never lost.
     */
    protected AdItemListener loadListener = new AdItemListener() {};
    protected AdItemCallback eventListener = new AdItemCallback() {};
    protected boolean layoutChecked;
    protected boolean viewChecked;
    protected boolean rewardSafe;
    protected boolean closed;
    /**
     * Read by SecondRule.accept to reject an ad that loaded without content.
     */
    public boolean contentMissing;
    protected String extra;

    protected AdItem(String adId) {
        this.adId = adId;
    }

    public void setListener(AdItemListener listener) {
        if (listener != null) {
            this.loadListener = listener;
        }
    }

    public void setCallback(AdItemCallback callback) {
        if (callback != null) {
            this.eventListener = callback;
        }
    }

    public abstract void load();

    /**
     * 已加载的广告（如从广告池取出的）直接通知加载完成，否则发起加载
     */
    public void loadAd() {
        if (state == AdState.LOADED) {
            loadListener.onLoaded(adId);
        } else {
            load();
        }
    }

    /**
     * No-op here; InterstitialAdWrapper overrides it to begin showing a loaded ad.
     */
    public void prepareAd() {
    }

    public abstract void destroy();

    public boolean isReady() {
        return state == AdState.LOADED;
    }

    public boolean isShowing() {
        // SHOWING covers the gap between the request to show and the SDK's show event.
        return state == AdState.SHOWING || state == AdState.SHOWN;
    }

    /**
     * 广告关闭后应用已没有启动中的页面时，需要重新打开主页面
     */
    public boolean shouldLaunchMain() {
        return !ActivityTracker.hasStartedActivities();
    }

    public String getAdType() {
        // Runtime subclass's simple name, e.g. InterstitialAd for that subclass.
        return getClass().getSimpleName();
    }

    /**
     * Only notifies; the caller changes state before calling.
     */
    protected void handleShowFailed() {
        eventListener.onAdError(adId);
    }

    protected void handleClose() {
        // closed makes onAdClosed fire at most once per item, however many close events arrive.
        if (!closed) {
            closed = true;
            eventListener.onAdClosed(adId);
        }
    }

    protected void finishAd() {
        eventListener.onAdSkipped(adId);
    }

    public void setLayoutChecked(boolean layoutChecked) {
        this.layoutChecked = layoutChecked;
    }

    public void setViewChecked(boolean viewChecked) {
        this.viewChecked = viewChecked;
    }

    public void setContentMissing(boolean contentMissing) {
        this.contentMissing = contentMissing;
    }
}
