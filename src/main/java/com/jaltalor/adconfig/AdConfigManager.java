/*
 * Fetches the remote configuration and passes the outcome to registered listeners. init posts the
 * package name, version and device id as JSON to the configUrl read from the bundled
 * app_info.json. A parsed reply is stored as the current response and reported, while a network or
 * parse failure resets the response to defaults and reports an error. All state is static, and the
 * fields shared across threads are volatile.
 */
package com.jaltalor.adconfig;

import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonParseException;
import com.jaltalor.common.AppContext;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.network.http.client.HttpHelper;
import com.network.http.client.callback.TextCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 从后端拉取配置，并通知监听者。
 */
public final class AdConfigManager {
    private static final String SETTINGS_ASSET = "app_info.json";
    private static final String DEVICE_ID_KEY = "device_id";

    /**
     * Copy-on-write set: a listener added during a notification loop does not disturb it, and
     * adding the same listener twice keeps one entry.
     */
    private static final Set<AdListener> listeners = new CopyOnWriteArraySet<>();
    private static volatile boolean loaded = false;
    private static volatile AdResponse response = new AdResponse();
    private static volatile AppInfo appInfo;

    public static void addListener(AdListener listener) {
        listeners.add(listener);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static AdResponse getResponse() {
        return response;
    }

    public static AdConfig getAdData() {
        AdConfig data = response.adData;
        // Never returns null: a reply whose adData is null yields a fresh, empty AdConfig.
        return data != null ? data : new AdConfig();
    }

    public static AppInfo getAppInfo() {
        // Read from assets on first call and reused after that.
        if (appInfo == null) {
            appInfo = loadAppInfo();
        }
        return appInfo;
    }

    private static AppInfo loadAppInfo() {
        try (InputStream in = App.getContext().getAssets().open(SETTINGS_ASSET)) {
            AppInfo info = AppContext.fromJson2(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppInfo.class);
            // A null parse result falls through to a default AppInfo, as does a read or parse
            // error.
            if (info != null) return info;
        } catch (IOException | JsonParseException e) {
            LogUtils.logException(e);
        }
        return new AppInfo();
    }

    public static String getDeviceId() {
        // Tries the stored preference first, then ANDROID_ID, then a random UUID. The chosen value
        // is saved, so later calls return the same id.
        String id = AppContext.getPrefString(DEVICE_ID_KEY);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            AppContext.putPrefString(DEVICE_ID_KEY, id);
        }
        return id;
    }

    /** 拉取配置；结果在主线程通知 */
    public static void init() {
        // Cleared first, so isLoaded is false until this request's reply succeeds.
        loaded = false;
        JSONObject params = new JSONObject();
        params.put("packageName", AppContext.getPackageName());
        params.put("versionName", AppContext.getVersionName());
        params.put("deviceId", getDeviceId());
        HttpHelper.postString().url(getAppInfo().configUrl).content(params.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new TextCallback() {
                    @Override
                    public void onFailure(Call call, Response r, Exception error, int id) {
                        fail(ErrorType.NETWORK, String.valueOf(error));
                    }

                    @Override
                    public void onResponse(String body, int id) {
                        onReply(body);
                    }
                });
    }

    private static void onReply(String body) {
        AdResponse reply;
        try {
            // A thrown JsonParseException and a null result both count as a PARSE failure, with
            // the raw body as the message.
            reply = AppContext.fromJson2(body, AdResponse.class);
        } catch (JsonParseException e) {
            reply = null;
        }
        if (reply == null) {
            fail(ErrorType.PARSE, body);
            return;
        }
        // Stored even for code 300, so getResponse shows the refusal while loaded stays false.
        response = reply;
        // Code 300 reaches every listener as FATAL, and onResponse is skipped.
        if (reply.code == 300) {
            for (AdListener listener : listeners) {
                listener.onError(ErrorType.FATAL, "code " + reply.code);
            }
            return;
        }
        loaded = true;
        for (AdListener listener : listeners) {
            listener.onResponse(reply);
        }
    }

    private static void fail(ErrorType type, String message) {
        // Any earlier good response is replaced by defaults. loaded is not touched here; after
        // init it is already false.
        response = new AdResponse();
        for (AdListener listener : listeners) {
            listener.onError(type, message);
        }
    }
}
