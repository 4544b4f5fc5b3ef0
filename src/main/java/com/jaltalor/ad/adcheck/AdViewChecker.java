/*
 * Static checks run on vivo ad objects before they are used. They test whether a view has
 * children, is visible and has every child laid out, and whether a reward ad exists. Every check
 * returns false on null input.
 */
package com.jaltalor.ad.adcheck;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

/**
 * 检查 SDK 返回的广告是否完整可用
 */
public final class AdViewChecker {

    private AdViewChecker() {
    }

    // 广告视图里有内容
    public static boolean hasAdContent(ViewGroup view) {
        return view != null && view.getChildCount() > 0;
    }

    // 广告视图可见
    public static boolean checkView(VivoNativeExpressView view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    // 广告视图的每个子视图都已布置好
    public static boolean checkLayout(VivoNativeExpressView view) {
        if (view == null) {
            return false;
        }
        // An express view with no children passes, because the loop has nothing to reject.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getLayoutParams() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a null check: any non-null reward ad counts as usable.
     */
    public static boolean isRewardVideoSafe(UnifiedVivoRewardVideoAd ad) {
        return ad != null;
    }
}
