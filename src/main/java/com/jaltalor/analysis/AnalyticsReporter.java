/*
 * Hands TaskExecutor a task that logs a startup line with the code of AdConfigManager's response,
 * read when that task runs.
 */
package com.jaltalor.analysis;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.TaskExecutor;

/**
 * 启动统计。
 */
public final class AnalyticsReporter {
    public static void scheduleReport() {
        TaskExecutor.execute(() -> LogUtils.i("started, config code " + AdConfigManager.getResponse().code));
    }
}
