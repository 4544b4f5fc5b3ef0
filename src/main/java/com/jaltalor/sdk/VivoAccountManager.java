/*
 * Decides whether vivo union SDK login may run, initializes that SDK and keeps retrying login
 * after logout or cancel. applyLoginPolicy waits for a current view and a loaded ad config, then
 * sets loginAllowed from the login mode and launch count and either shows a toast or posts
 * initAndLogin to the main thread; resumeLogin takes the same init path without those checks. The
 * account callback registered in initVivoSdk updates the shared volatile flags, and logout or
 * cancel queue one delayed retry through scheduleRefresh. exitGame opens the SDK exit flow only
 * after a successful login.
 */
package com.jaltalor.sdk;

import android.app.Activity;
import android.os.Process;
import android.widget.Toast;

import com.StringDecoder;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.analysis.AdActivator;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.DeviceEnv;
import com.jaltalor.envcheck.TaskExecutor;
import com.jaltalor.game.App;
import com.jaltalor.adconfig.AdConfigManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * vivo账号管理
 */
public final class VivoAccountManager {
    /**
     * Whether login may be started: set by the policy, cleared by a successful login, set again on
     * logout or cancel.
     */
    private static volatile boolean loginAllowed = true;
    /**
     * Checked before posting initAndLogin, but it becomes true only when initVivoSdk actually runs
     * on the main thread.
     */
    private static volatile boolean sdkInitialized = false;
    /**
     * Keeps at most one delayed retry pending at a time.
     */
    private static volatile boolean refreshScheduled = false;
    /**
     * Together with loginPending, makes login() a no-op while a request is in flight or a login
     * has already succeeded.
     */
    private static volatile boolean loggedIn = false;
    private static volatile boolean loginPending = false;

    /**
     * 应用登录策略
     */
    public static void applyLoginPolicy() {
        boolean hasView = ActivityTracker.hasCurrentView();
        boolean configReady = AdConfigManager.isLoaded();

        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, "") + hasView
                + StringDecoder.decode(new byte[]{}, "") + configReady);

        // Without both a current view and a loaded config the policy is not applied and every flag
        // keeps its value.
        if (!hasView || !configReady) {
            return;
        }

        int mode = ResultStore.LoginConfig.loginMode;
        int totalLaunches = com.jaltalor.common.AppContext.getPrefCount(AdConfigKeys.LAUNCH_COUNT);

        // Mode 2 blocks login, mode 1 allows it only after the first launch (count 1 blocks, count
        // 2 allows), mode 0 always allows; any other mode leaves loginAllowed unchanged.
        if (mode == 2) {
            loginAllowed = false;
        } else if (mode == 1) {
            loginAllowed = totalLaunches > 1;
        } else if (mode == 0) {
            loginAllowed = true;
        }

        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, "") + mode
                + StringDecoder.decode(new byte[]{}, "") + totalLaunches
                + StringDecoder.decode(new byte[]{}, "") + loginAllowed
                + StringDecoder.decode(new byte[]{}, "") + sdkInitialized);

        // For example mode 1 or mode 2 on launch count 1 blocks login and shows the toast instead.
        if (!loginAllowed && totalLaunches <= 1) {
            TaskExecutor.runOnMainThread(VivoAccountManager::showToast);
        }

        if (loginAllowed && !sdkInitialized) {
            TaskExecutor.runOnMainThread(VivoAccountManager::initAndLogin);
        }
    }

    /**
     * 显示提示
     */
    private static void showToast() {
        Toast.makeText(App.getContext(),
                StringDecoder.decode(new byte[]{}, ""),
                Toast.LENGTH_LONG).show();
    }

    /**
     * 恢复登录
     */
    public static void resumeLogin() {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, "") + sdkInitialized);
        // Skips the mode and launch-count checks of applyLoginPolicy and forces loginAllowed on
        // before initializing.
        if (!sdkInitialized) {
            loginAllowed = true;
            TaskExecutor.runOnMainThread(VivoAccountManager::initAndLogin);
        }
    }

    /**
     * 初始化并登录
     */
    private static void initAndLogin() {
        // Initialization must come first: it registers the account callback that clears
        // loginPending, which login() sets, so later retries can pass its guard.
        initVivoSdk();
        login();
    }

    /**
     * 初始化vivo SDK
     */
    private static void initVivoSdk() {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, ""));
        sdkInitialized = true;

        VivoUnionSDK.onPrivacyAgreed(App.getContext());

        // The channel reaches AdActivator asynchronously through onChannelInfo.
        VivoUnionSDK.getChannelInfo(
                VivoAccountManager::onChannelInfo
        );

        VivoUnionSDK.registerAccountCallback(
                ActivityTracker.getCurrentActivity(),
                new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String openid, String authToken,
                                                   String thirdToken) {
                        // A successful login disables the automatic retries that scheduleRefresh
                        // would run.
                        loginAllowed = false;
                        loginPending = false;
                        loggedIn = true;
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, "") + openid);
                    }

                    @Override
                    public void onVivoAccountLogout(int code) {
                        // Logout re-enables login and queues a retry five seconds later; login
                        // cancel below does the same but leaves loggedIn untouched.
                        loginAllowed = true;
                        loginPending = false;
                        loggedIn = false;
                        scheduleRefresh();
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, "") + code);
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        loginAllowed = true;
                        loginPending = false;
                        scheduleRefresh();
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, ""));
                    }
                }
        );
    }

    /**
     * 处理渠道信息
     */
    private static void onChannelInfo(String channel) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, "")
                + channel);
        // A null channel is passed on as an empty string, so AdActivator always receives a
        // non-null value.
        AdActivator.setChannel(channel != null ? channel : "");
    }

    /**
     * 安排刷新
     */
    private static void scheduleRefresh() {
        LogUtils.logVerbose(StringDecoder.decode(new byte[]{}, ""));
        // If a retry is already queued, further logout or cancel events add no second one.
        if (refreshScheduled) return;

        TaskExecutor.runOnMainThreadAfterMillis(
                VivoAccountManager::onRefreshTimer,
                5_000L
        );
        refreshScheduled = true;
    }

    /**
     * 刷新定时器
     */
    private static void onRefreshTimer() {
        // Cleared first so a cancel during this attempt can queue a new retry; login runs only if
        // nothing has disabled it in the meantime.
        refreshScheduled = false;
        if (loginAllowed) {
            login();
        }
    }

    /**
     * 登录
     */
    private static void login() {
        // Skipped while logged in, while a request is pending, or under DeviceEnv variant zero.
        if (loggedIn || loginPending || DeviceEnv.isVariantZero) return;

        loginPending = true;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, ""));
        VivoUnionSDK.login(ActivityTracker.getCurrentActivity());
    }

    /**
     * 退出游戏
     */
    public static void exitGame(Activity activity) {
        // Returns without any exit prompt under variant zero or before a login has succeeded.
        if (DeviceEnv.isVariantZero || !loggedIn) return;

        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // Confirming exit kills the current process; cancelling leaves the game running.
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onExitCancel() {
            }
        });
    }
}
