/*
 * Application entry point. On process creation it publishes itself as the static instance and to
 * AppContext, then starts activity tracking, the update check and the vivo ad SDK, in that order.
 * It also holds a concurrent integer map that the game reads and writes.
 */
package com.jaltalor.game;

import android.app.Application;
import android.content.Context;

import com.jaltalor.common.AppContext;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.sdk.VivoAdInitializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用入口：启动生命周期追踪、配置检查与 vivo 广告 SDK。
 */
public class App extends Application {
    /** 构建渠道：0 无登录，1 隐私浮窗，2 vivo（全部功能） */
    public static int variant = 2;

    private static App instance;

    /** 提供给游戏的数据（状态 100，配置值 301-303） */
    private final Map<Integer, Integer> data = new ConcurrentHashMap<>();

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the calls below, so anything they reach through getInstance
        // or getContext sees this app rather than null.
        instance = this;
        AppContext.setApplication(this);
        ActivityTracker.register();
        ActivityTracker.startUpdateCheck();
        VivoAdInitializer.init();
    }

    public void setData(int key, int value) {
        data.put(key, value);
    }

    public int getData(int key) {
        // Keys that were never set read as 0; for example, getData(301) before any setData(301,
        // value) returns 0.
        return data.getOrDefault(key, 0);
    }
}
