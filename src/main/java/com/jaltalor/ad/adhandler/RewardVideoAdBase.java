/*
 * Plays reward video ads on the tracked current activity and remembers the ad reported as shown.
 * destroy fires the close callback only when an ad was shown and a callback is set, then forgets
 * the ad either way.
 */
package com.jaltalor.ad.adhandler;

import com.jaltalor.envcheck.ActivityTracker;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

/**
 * 在当前页面上展示激励视频广告；展示中的广告被销毁时通知关闭
 */
public class RewardVideoAdBase extends AdCallbackBase {

    private UnifiedVivoRewardVideoAd shownAd;

    /**
     * Ready only means a current activity exists to show on.
     */
    public boolean isReady() {
        return ActivityTracker.getCurrentActivity() != null;
    }

    public void show(UnifiedVivoRewardVideoAd ad) {
        ad.showAd(ActivityTracker.getCurrentActivity());
    }

    public void onAdShown(UnifiedVivoRewardVideoAd ad) {
        shownAd = ad;
    }

    public void destroy() {
        if (shownAd != null && callback != null) {
            callback.onClose();
        }
        shownAd = null;
    }
}
