/*
 * Backend configuration parsed from JSON. A field's initial value applies when the reply omits it,
 * and ResultStore.update copies these values into its static settings.
 */
package com.jaltalor.adconfig;

import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;

/**
 * 后端返回的配置；缺省值即默认配置。开关为 1 时开启。
 */
public class AdResponse {
    /** 200 正常，300 应用被停用 */
    public int code = 200;
    /**
     * A reply may still set this to null; AdConfigManager.getAdData returns an empty AdConfig in
     * that case.
     */
    public AdConfig adData = new AdConfig();

    public int primary;
    public int secondary;

    public int adStateSwitch;
    public int slsSwitch;

    /** 0 总是登录，1 第二次启动起登录，2 不登录 */
    public int loginMode;

    public FxGravity edgeStart = FxGravity.CENTER_END;
    public FxAdsorbDirection edgeEnd = FxAdsorbDirection.START_END;
    /** 浮窗偏移，按屏幕宽高的比例 */
    public float edgeX;
    /**
     * Same ratio rule for height: 0.25 on a screen 1920 high gives 480.
     */
    public float edgeY;

    public int splashSwitch;
    /**
     * Id lists default to empty, but a null value in the reply passes through to ResultStore
     * unchanged.
     */
    public String[] splashIds = {};
    public int rewardSwitch;
    public String[] rewardIds = {};
    public int interstitialSwitch;
    public String[] interstitialIds = {};

    public int preloadSwitch;
    public String[] primaryIds = {};
    public String[] secondaryIds = {};
    public String[] tertiaryIds = {};

    public int adSwitch;
    public int secondarySwitch;
    public int impressionSwitch;
    /**
     * Counting turns on only when impressionSwitch is 1 and this value is above 0.
     */
    public int impressionInterval;
}
