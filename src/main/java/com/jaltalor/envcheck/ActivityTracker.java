/*
 * Tracks the app's activities and drives startup: a lazily built singleton starts an update
 * checker, and static methods run config, analytics, login and ad loading on pool threads, while
 * status-flag writes go to the main thread. The registered lifecycle callbacks count started
 * activities, remember when the last one stopped and pass events to a concurrent set of listeners.
 * Weak references hold the current activity and view without keeping them alive. The first call
 * that reaches getInstance builds the singleton, and building it also starts the update checker.
 */
package com.jaltalor.envcheck;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.ad.AdManager;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AdListener;
import com.jaltalor.adconfig.AdResponse;
import com.jaltalor.adconfig.ErrorType;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.analysis.AdActivator;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.analysis.AnalyticsReporter;
import com.jaltalor.analysis.SlsLogReporter;
import com.jaltalor.common.AppContext;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.XActivity;
import com.jaltalor.sdk.VivoAccountManager;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用生命周期事件追踪器，负责管理 Activity 生命周期回调。
 * 该类提供了完整的 Activity 状态监听机制，支持多监听器模式，
 * 能够在 Activity 创建、显示、隐藏等状态变化时进行相应处理。
 * 主要用于协调广告系统、登录系统等组件在应用生命周期中的行为。
 * 该类为单例模式，通过内部静态持有类实现线程安全的懒加载。
 */
public final class ActivityTracker {

    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     */
    public interface ActivityListener {
        default void onHide() {}
        default void onShow() {}
        default void onReturnToForeground() {}
        default void onActivityChanged(Activity newActivity) {}
    }

    private final UpdateChecker updateChecker;
    /**
     * A concurrent key set lets listeners be added or removed while a dispatch loop iterates.
     * Adding the same listener twice keeps one entry.
     */
    private final Set<ActivityListener> listeners = ConcurrentHashMap.newKeySet();

    /**
     * Raised on every activity start and lowered on every stop by the lifecycle callbacks, so it
     * counts activities currently between onStart and onStop.
     */
    private static int startedCount = 0;
    private static boolean foreground = false;
    private static long registerTime = 0;
    private static long appStartTime = 0;
    /**
     * Starts at -1 and is set only when the started count drops to zero, so the foreground-return
     * check is skipped until the app has once gone fully to the background.
     */
    private static long lastStopTime = -1;
    private static volatile boolean adShowing = false;


    /**
     * Held weakly so a destroyed activity can still be collected. clearCurrentActivity may set
     * this field to null, which is why every accessor checks it first.
     */
    private WeakReference<Activity> currentActivityRef = new WeakReference<>(null);

    private WeakReference<View> currentViewRef = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        // 先清理之前的引用（帮助GC）
        if (getInstance().currentActivityRef != null) {
            getInstance().currentActivityRef.clear();
        }
        // 设置新的弱引用
        getInstance().currentActivityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null when no activity was set, when it has been collected, or when it is finishing,
     * so callers only get a live activity.
     */
    public static Activity getCurrentActivity() {
        if (getInstance().currentActivityRef != null) {
            Activity activity = getInstance().currentActivityRef.get();
            // 验证Activity是否有效
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
    /**
     * Nulls the field itself, not just the referent; a later setCurrentActivity creates a fresh
     * reference.
     */
    public static void clearCurrentActivity() {
        if (getInstance().currentActivityRef != null) {
            getInstance().currentActivityRef.clear();
            getInstance().currentActivityRef = null;
        }
    }

    public static void setCurrentView(View view) {
        // 先清理之前的引用（帮助GC）
        if (getInstance().currentViewRef != null) {
            getInstance().currentViewRef.clear();
        }
        // 设置新的弱引用
        getInstance().currentViewRef = new WeakReference<>(view);
    }

    /**
     * Unlike getCurrentActivity, this makes no state check and returns whatever view is still
     * reachable.
     */
    public static View getCurrentView() {
        WeakReference<View> ref = getInstance().currentViewRef;
        return ref != null ? ref.get() : null;
    }

    public static void clearCurrentView() {
        if (getInstance().currentViewRef != null) {
            getInstance().currentViewRef.clear();
            getInstance().currentViewRef = null;
        }
    }

    public static boolean hasCurrentView(){
        return getCurrentView() != null;
    }

    // ==================== Constructor ====================

    private ActivityTracker() {
        // Built from the application instance and started at once, so checking begins as soon as
        // the singleton is first touched.
        updateChecker = new UpdateChecker(App.getInstance());
        updateChecker.start();
    }

    // ==================== Singleton ====================

    private static class InstanceHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    private static ActivityTracker getInstance() {
        return InstanceHolder.instance;
    }

    // ==================== Lifecycle Management ====================

    /**
     * 后台开始检查，3 秒后执行兜底逻辑
     */
    public static void startUpdateCheck() {
        // The check runs right away on a pool thread. The fallback runs three seconds later and
        // acts only if the checker is still not ready by then.
        TaskExecutor.execute(ActivityTracker::checkUpdate);
        TaskExecutor.executeAfterSeconds(ActivityTracker::initSdkFallback, 3);
    }

    public static void releaseResources() {
        // 停止检查并关闭后台线程池
        getInstance().updateChecker.stop();
        // Once the pool is shut down, later execute or schedule calls are dropped without running,
        // because the caller-runs rejection policy skips tasks on a shut-down executor.
        TaskExecutor.shutdown();
    }

    private static void checkUpdate() {
        // If the checker is already ready, the config flow starts directly; otherwise the callback
        // is registered and its onChecked starts the flow later.
        if (getInstance().updateChecker.isReady()) {
            startUpdateFlow();
        } else {
            getInstance().updateChecker.setCallback(updateCallback);
        }
    }

    private static void initSdkFallback() {
        // Login is resumed only when the checker has not become ready within the three-second
        // delay.
        if (!getInstance().updateChecker.isReady()) {
            //登录检测delay
            VivoAccountManager.resumeLogin();
        }
    }

    /**
     * 更新检查
     */
    private static void startUpdateFlow() {
        // The listener is registered before init, so statusListener is in place when init begins
        // reporting.
        AdConfigManager.addListener(statusListener);
        AdConfigManager.init();
    }

    private static final UpdateChecker.UpdateCallback updateCallback = new UpdateChecker.UpdateCallback() {
        @Override
        public void onError() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onChecked() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            // Starts the flow on a pool thread only when AdConfigManager does not yet report a
            // loaded config.
            if (!AdConfigManager.isLoaded()) {
                TaskExecutor.execute(this::startFlow);
            }
        }

        private void startFlow() {
            startUpdateFlow();
        }
    };

    /**
     * Routes config results. A response or a non-fatal error runs the full ready path, and a fatal
     * error only clears the status flag. onUpdated reapplies and republishes data without
     * reloading ads, and onFinished runs only the ready step.
     */
    private static final AdListener statusListener = new AdListener() {
        @Override
        public void onResponse(AdResponse response) {
            LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
            onUpdateChecked(response);
        }
        @Override
        public void onError(ErrorType type, String message) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + message);
            if (type == ErrorType.FATAL) {
                // A fatal error sets key 100 to -1 and stops here, so this branch applies no
                // response and loads no ads.
                resetStatusFlagAsync();
            } else {
                setStatusFlagAsync();
                // A non-fatal error continues with the response AdConfigManager already holds,
                // handled the same way as a fresh response.
                onUpdateChecked(AdConfigManager.getResponse());
            }
        }
        @Override
        public void onFinished() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            onAppReady();
        }
        @Override
        public void onUpdated(AdResponse response) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            applyResponse(response);
            publishUpdateData();
        }
    };
    /**
     * Order matters: the response is stored in ResultStore before publishUpdateData reads its
     * values, and only then does onAppReady queue ad loading.
     */
    private static void onUpdateChecked(AdResponse response) {
        applyResponse(response);
        publishUpdateData();
        onAppReady();

        AnalyticsReporter.scheduleReport();
    }
    /**
     * 发布数据到全局
     */
    private static void publishUpdateData() {
        // Writes key 301 from the primary ResultStore value, 302 as 0, and 303 from the secondary
        // value; these reads rely on ResultStore.update having run first.
        App.getInstance().setData(301, ResultStore.Values.primary);
        App.getInstance().setData(302, 0);
        App.getInstance().setData(303, ResultStore.Values.secondary);

        setStatusFlagAsync();

    }

    private static void applyResponse(AdResponse response) {
        ResultStore.update(response);

        // Analytics setup and the login policy run as two separate pool tasks, so they may finish
        // in either order and after this method returns.
        TaskExecutor.execute(ActivityTracker::initAnalytics);

        TaskExecutor.execute(() -> {
            VivoAccountManager.applyLoginPolicy();
        });
    }

    private static void initAnalytics() {
        AdActivator.loadConfig();
        AdStateReporter.init();
        SlsLogReporter.init();
    }

    /**
     * 应用启动完成并且没有异常，可以进行业务逻辑
     */
    private static void onAppReady(){
        // This can run more than once, from onUpdateChecked and from onFinished. The start time
        // keeps its first value, but each call queues another loadAds task.
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""));
        markStartTime();
        TaskExecutor.execute(() -> {
            loadAds();
        });

    }

    private static void loadAds() {
        AdManager.getInstance().initAndLoad(AdConfigManager.getAdData());
    }

    /**
     * Flag writes are posted to the main thread, so the value under key 100 changes only after the
     * current call returns.
     */
    private static void resetStatusFlagAsync(){
        TaskExecutor.runOnMainThread(() ->{
            resetStatusFlag();
        });
    }
    private static void resetStatusFlag(){
        App.getInstance().setData(100, -1);
    }
    private static void setStatusFlag(){
        App.getInstance().setData(100, 1);
    }
    private static void setStatusFlagAsync(){
        TaskExecutor.runOnMainThread(() ->{
            setStatusFlag();
        });
    }
    /**
     * A response code of 300 sets key 100 to -1; any other code sets it to 1. Both writes happen
     * on the main thread.
     */
    public static void onUpdateCheckResult(){
        if (AdConfigManager.getResponse().code == 300) {
            resetStatusFlagAsync();
        }else{
            setStatusFlagAsync();
        }
    }
    /**
     * 记录应用启动时间，用于计算启动耗时
     *
     * 仅首次调用时记录当前系统时间作为基准点。
     *
     */
    private static void markStartTime() {
        // Zero means not yet recorded, so only the first call stores the time.
        if (appStartTime == 0) {
            appStartTime = System.currentTimeMillis();
        }
    }
    /**
     * Before markStartTime has run, appStartTime is 0 and the result equals the current epoch time
     * in milliseconds rather than an uptime.
     */
    public static long getUptimeMillis() {
        return System.currentTimeMillis() - appStartTime;
    }
    public static boolean isForeground() {
        return foreground;
    }
    /**
     * Records the registration time, installs the lifecycle callbacks on the application, and
     * increments the stored launch counter on each call.
     */
    public static void register() {
        registerTime = System.currentTimeMillis();
        App.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        AppContext.incrementPrefCount(AdConfigKeys.LAUNCH_COUNT);
    }

    public static void shutdownSdks() {

        AdManager.getInstance().loadIfReady();

        VivoAccountManager.applyLoginPolicy();
    }
    /**
     * Only sets the flag and notifies LifecycleNotifier; ActivityListener.onReturnToForeground is
     * dispatched separately by the lifecycle callbacks.
     */
    public static void onForeground() {
        foreground = true;
        LifecycleNotifier.notifyForeground();
    }
    public static void notifyShow() {
        dispatchShow();
    }
    public static void notifyHide() {
        dispatchHide();
    }
    public static void onBackground() {
        foreground = false;
        LifecycleNotifier.notifyBackground();

    }
    /**
     * Tears down in order: listeners first so no later callback reaches them, then the lifecycle
     * callbacks, the activity reference, and finally the checker and the shared pool. After this,
     * TaskExecutor drops new tasks.
     */
    public static void unregister() {
        clearListeners();
        App.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        clearCurrentActivity();
        releaseResources();
    }

    public static void logMessage(String message) {
    }
    public static void logMessageWithFlag(String msg, boolean flag) {
    }
    // ==================== Listener Management ====================

    public static void clearListeners() {
        getInstance().listeners.clear();
    }

    public static void addListener(ActivityListener listener) {
        getInstance().listeners.add(listener);
        LogUtils.v(StringDecoder.decode(new byte[]{}, "") + getInstance().listeners.size());
    }

    public static void removeListener(ActivityListener listener) {
        getInstance().listeners.remove(listener);
        LogUtils.v(StringDecoder.decode(new byte[]{}, "") + getInstance().listeners.size());
    }

    private static void dispatchActivityChanged(Activity activity) {
        // Iteration over the concurrent set is weakly consistent, so a listener added or removed
        // during dispatch may or may not receive this event.
        for (ActivityListener l : getInstance().listeners) {
            l.onActivityChanged(activity);
        }
    }
    private static void dispatchHide() {
        for (ActivityListener l : getInstance().listeners) {
            l.onHide();
        }
    }

    private static void dispatchShow() {
        for (ActivityListener l : getInstance().listeners) {
            l.onShow();
        }
    }

    private static void dispatchForeground() {
        for (ActivityListener l : getInstance().listeners) {
            l.onReturnToForeground();
        }
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    /**
     * True while at least one activity has started and not yet stopped.
     */
    public static boolean hasStartedActivities() {
        return startedCount > 0;
    }

    /**
     * On first launch, four delayed attempts are queued, at 200, 500, 1000 and 1500 ms; otherwise
     * three are queued, from 500 ms on. Every attempt starts MainActivity again.
     */
    public static void scheduleMainActivityLaunch(boolean isFirstLaunch) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""));

        if (isFirstLaunch) {
            TaskExecutor.runOnMainThreadAfterMillis(ActivityTracker::launchMainActivity, 200);
        }

        TaskExecutor.runOnMainThreadAfterMillis(ActivityTracker::launchMainActivity, 500);
        TaskExecutor.runOnMainThreadAfterMillis(ActivityTracker::launchMainActivity, 1000);
        TaskExecutor.runOnMainThreadAfterMillis(ActivityTracker::launchMainActivity, 1500);
    }

    private static void launchMainActivity() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void openSecondaryActivity() {
        // Throws NullPointerException when there is no live current activity, instead of falling
        // back to the application context.
        Objects.requireNonNull(ActivityTracker.getCurrentActivity()).startActivity(new Intent(App.getInstance(), XActivity.class));

    }


    /**
     * Only created, started and stopped are overridden here; the other callbacks come from
     * LifecycleAdapter.
     */
    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new LifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    String log = StringDecoder.decode(new byte[]{}, "");
                    LogUtils.w(log + activity.getClass().getName());
                    // Each newly created activity is passed to every listener before it starts.
                    dispatchActivityChanged(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    String logPrefix = StringDecoder.decode(new byte[]{}, "");
                    String logSuffix = StringDecoder.decode(new byte[]{}, "");

                    // The pre-increment happens before the check below, so the first started
                    // activity sees a count of 1.
                    LogUtils.e(logPrefix + activity.getClass().getName() + logSuffix + ++startedCount);

                    // Example: the last activity stopped at time t. A start at t+6000 gives a gap
                    // of 6000, above 5000, so listeners get onReturnToForeground; a start at
                    // t+3000 dispatches nothing.
                    if (startedCount == 1 && lastStopTime > 0) {
                        long gap = System.currentTimeMillis() - lastStopTime;
                        long threshold = 5000L;
                        if (gap > threshold) {
                            dispatchForeground();
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    String logPrefix = StringDecoder.decode(new byte[]{}, "");
                    String logSuffix = StringDecoder.decode(new byte[]{}, "");

                    LogUtils.e(logPrefix + activity.getClass().getName() + logSuffix + --startedCount);
                    // The stop time is recorded only when the last started activity stops, the
                    // point at which the app has no started activity left.
                    if (startedCount == 0) {
                        lastStopTime = System.currentTimeMillis();
                    }
                }


            };
}
