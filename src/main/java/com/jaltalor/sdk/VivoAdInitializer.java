/*
 * Initializes the vivo ad SDK, only under DeviceEnv variant two, using the media id from
 * AdConfigManager's AppInfo and a controller that tells the SDK which device data it may use.
 * Location and external-storage access depend on PermissionHelper.collectPermission for the
 * current activity, app-list access depends on whether any activity has started, Android ID and IP
 * are allowed, and MAC and phone state are refused while no location or IMEI is supplied. The init
 * callback sets initDone on success and only logs the error on failure.
 */
package com.jaltalor.sdk;

import com.StringDecoder;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.PermissionHelper;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.DeviceEnv;
import com.jaltalor.game.App;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * vivo 广告初始化
 */
public final class VivoAdInitializer {
    /**
     * Becomes true only from the SDK's success callback; a failed init leaves it false.
     */
    private static volatile boolean initDone = false;

    /**
     * 初始化广告 vivo
     */
    public static void init() {
        // In every other environment the ad SDK is never initialized by this class.
        if (DeviceEnv.isVariantTwo) {
            initAds();
        }
    }

    private static void initAds() {
        LogUtils.logVerbose(StringDecoder.decode(new byte[]{}, ""));

        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(AdConfigManager.getAppInfo().mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        // Answered each time the SDK asks, so the result follows the permission
                        // state of whichever activity is current then.
                        return PermissionHelper.collectPermission(
                                ActivityTracker.getCurrentActivity(),
                                StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public VLocation getLocation() {
                        // No location object is supplied even when isCanUseLocation returns true.
                        return null;
                    }

                    @Override
                    public boolean isCanUseMac() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        // Access starts out refused and is granted once ActivityTracker reports
                        // that activities have started.
                        return ActivityTracker.hasStartedActivities();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return PermissionHelper.collectPermission(
                                ActivityTracker.getCurrentActivity(),
                                StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public boolean isCanUseIp() {
                        return true;
                    }
                })
                .build();

        VivoAdManager.getInstance().init(App.getContext(), adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, ""));
                initDone = true;
            }

            @Override
            public void failed(VivoAdError error) {
                // Failure is only logged; no retry is scheduled and initDone stays false.
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, "")
                        + error);
            }
        });
    }
}
