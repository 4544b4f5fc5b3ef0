/*
 * Holds the active configuration as static fields in small nested groups. update copies a whole
 * AdResponse into them and turns each switch into a boolean that is true only for exactly 1. The
 * static initializer applies a default AdResponse, so the groups have values once ResultStore is
 * initialized. update writes the fields one at a time.
 */
package com.jaltalor.adconfig;

import com.jaltalor.envcheck.DeviceEnv;
import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;

/**
 * 当前生效的配置（由后端配置更新）。
 */
public final class ResultStore {
    /**
     * The only group held as an instance; its fields are reached through this shared object.
     */
    public static final Endpoints endpoints = new Endpoints();

    static {
        // Runs only when ResultStore itself is initialized. A nested class used first on its own
        // keeps Java defaults (false, null, 0) until then. The default response leaves splash,
        // reward and interstitial off with empty id lists.
        update(new AdResponse());
    }

    public static void update(AdResponse r) {
        Values.primary = r.primary;
        Values.secondary = r.secondary;
        endpoints.adStateSwitch = r.adStateSwitch;
        endpoints.slsSwitch = r.slsSwitch;
        LoginConfig.loginMode = r.loginMode;
        Edge.start = r.edgeStart;
        Edge.end = r.edgeEnd;
        Edge.xRatio = r.edgeX;
        Edge.yRatio = r.edgeY;
        // Only exactly 1 enables a feature; 0, 2 or -1 leave it off.
        SplashSettings.enabled = r.splashSwitch == 1;
        // The array reference is shared with the AdResponse, not copied.
        SplashSettings.ids = r.splashIds;
        RewardSettings.enabled = r.rewardSwitch == 1;
        RewardSettings.ids = r.rewardIds;
        InterstitialSettings.enabled = r.interstitialSwitch == 1;
        InterstitialSettings.ids = r.interstitialIds;
        PreloadSettings.enabled = r.preloadSwitch == 1;
        FallbackSettings.primaryIds = r.primaryIds;
        FallbackSettings.secondaryIds = r.secondaryIds;
        FallbackSettings.tertiaryIds = r.tertiaryIds;
        AdConfig.adEnabled = r.adSwitch == 1;
        AdConfig.secondaryEnabled = r.secondarySwitch == 1;
        // 计数插入需要正的间隔
        AdConfig.impressionCountEnabled = r.impressionSwitch == 1 && r.impressionInterval > 0;
        // The interval is stored even when counting is off.
        AdConfig.impressionInterval = r.impressionInterval;
    }

    public static final class Values {
        public static int primary;
        public static int secondary;
    }

    public static final class Endpoints {
        public int adStateSwitch;
        public int slsSwitch;
    }

    public static final class LoginConfig {
        public static int loginMode;
    }

    /** 隐私浮窗的位置 */
    public static final class Edge {
        public static FxGravity start;
        public static FxAdsorbDirection end;
        /**
         * Package-private, so within this class only update sets the ratios.
         */
        static float xRatio;
        static float yRatio;

        public static float x() {
            // Example: width 1080 with xRatio 0.5 gives 540. The screen size is read at call time,
            // not at update.
            return DeviceEnv.screenWidth * xRatio;
        }

        public static float y() {
            return DeviceEnv.screenHeight * yRatio;
        }
    }

    public static final class SplashSettings {
        /**
         * enabled is package-private and read through isEnabled, while ids is public and writable
         * from anywhere.
         */
        static boolean enabled;
        public static String[] ids;

        public static boolean isEnabled() {
            return enabled;
        }
    }

    public static final class RewardSettings {
        static boolean enabled;
        public static String[] ids;

        public static boolean isEnabled() {
            return enabled;
        }
    }

    public static final class InterstitialSettings {
        static boolean enabled;
        public static String[] ids;

        public static boolean isEnabled() {
            return enabled;
        }
    }

    public static final class PreloadSettings {
        /**
         * Preload has a switch but no id list of its own.
         */
        static boolean enabled;

        public static boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Three id lists copied straight from the reply, with no switch.
     */
    public static final class FallbackSettings {
        public static String[] primaryIds;
        public static String[] secondaryIds;
        public static String[] tertiaryIds;
    }

    /** 页面广告队列的开关 */
    public static final class AdConfig {
        /**
         * Inside ResultStore, the name AdConfig means this nested class, not the package's id-list
         * holder.
         */
        static boolean adEnabled;
        static boolean secondaryEnabled;
        static boolean impressionCountEnabled;
        public static int impressionInterval;

        public static boolean isAdEnabled() {
            return adEnabled;
        }

        public static boolean isSecondaryEnabled() {
            return secondaryEnabled;
        }

        public static boolean isImpressionCountEnabled() {
            return impressionCountEnabled;
        }
    }
}
