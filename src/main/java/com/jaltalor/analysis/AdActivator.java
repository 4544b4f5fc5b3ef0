/*
 * Records activation once per install. loadConfig restores the persisted flag, setChannel stores
 * the channel, and tryActivate logs that channel only on its first run, then persists the flag so
 * later calls do nothing.
 */
package com.jaltalor.analysis;

import com.jaltalor.common.AppContext;
import com.jaltalor.common.LogUtils;

/**
 * 安装激活：首次展示广告时记录一次，带渠道信息。
 */
public final class AdActivator {
    private static final String ACTIVATED_KEY = "ad_activated";
    private static volatile boolean activated = false;
    private static volatile String channel = "";

    public static void loadConfig() {
        activated = AppContext.getPrefBoolean(ACTIVATED_KEY);
    }

    public static void setChannel(String channelInfo) {
        channel = channelInfo;
    }

    public static void tryActivate() {
        // Unless loadConfig ran first in this process, activated starts false and a second launch
        // logs activation again.
        if (activated) return;
        activated = true;
        AppContext.putPrefBoolean(ACTIVATED_KEY, true);
        LogUtils.i("activated, channel " + channel);
    }
}
