/*
 * Pushes log entries to an Aliyun SLS log store through a LogProducerClient that authenticates
 * with temporary credentials fetched from a token URL. init must run first: it loads a cached
 * token, builds the client with it and refreshes the token if it has expired. Each report then
 * runs on TaskExecutor, checks expiry against a clock corrected to the token server's time and
 * adds one Log to the client. A fresh token comes back encrypted, is decrypted and saved as the
 * new cache, then applied to the live config. The fields below are shared between these background
 * tasks.
 */
package com.jaltalor.analysis;

import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.network.http.client.HttpHelper;
import com.network.http.client.callback.TextCallback;
import com.jaltalor.common.AppContext;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.game.App;
import com.jaltalor.envcheck.TaskExecutor;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public final class SlsLogReporter {
    private static final String project = StringDecoder.decode(new byte[]{}, "");
    private static final String logStore = StringDecoder.decode(new byte[]{}, "");
    private static final String endpoint = StringDecoder.decode(new byte[]{}, "");
    private static LogProducerClient client;
    /**
     * The config is held weakly, so ensureClient rebuilds the client whenever this reference has
     * been cleared.
     */
    private static WeakReference<LogProducerConfig> configRef = new WeakReference<>(null);
    /**
     * Keeps more than one token request from running at once; it is cleared on failure, on
     * exception and in handleTokenResponse's finally block.
     */
    private static volatile boolean tokenRequesting = false;
    /**
     * Tracks whether the current token has been pushed into the live config, and is reset whenever
     * the token or the config changes.
     */
    private static volatile boolean securityTokenSet = false;
    private static volatile boolean enabled = false;
    /**
     * Starts as an empty TokenResponse until loadCachedToken or a successful fetch replaces it.
     */
    private static volatile TokenResponse token = new TokenResponse();
    // seconds between the local clock and the token server's clock
    private static volatile long serverTimeOffset = 0;

    public static void init() {
        enabled = ResultStore.endpoints.slsSwitch == 1;
        if (enabled) {
            // The cached token is loaded first so that buildConfig builds the client with real
            // credentials rather than the empty default.
            loadCachedToken();
            ensureClient();
            refreshTokenIfExpired();
        }

    }

    public static void report(LogEvent logEvent, LogContext logContext) {
        if (enabled) {
            TaskExecutor.execute(() -> {
                reportAsync(logEvent, logContext);
            });
        }

    }

    private static void reportAsync(LogEvent logEvent, LogContext logContext) {
        reportInternal(logEvent, logContext);
    }

    private static void reportInternal(LogEvent logEvent, LogContext logContext) {
        // If the token has expired, the fetch runs in the background and this log is still sent
        // right away with the current credentials.
        refreshTokenIfExpired();
        sendLog(logEvent, logContext);
    }

    // expiration is given in seconds
    private static boolean isTokenExpired() {
        // The stored expiration is in seconds and is scaled to milliseconds, e.g. an expiration of
        // 1000 becomes 1,000,000 ms, compared against the server-corrected clock.
        return currentServerTimeMillis() > token.token.expiration * 1000L;
    }

    private static void refreshTokenIfExpired() {
        if (isTokenExpired()) {
            // Clearing the flag makes applySecurityToken push the new credentials once the fetch
            // succeeds.
            securityTokenSet = false;
            fetchTokenAsync();
        } else {
            applySecurityToken();
        }

    }

    private static void applySecurityToken() {
        ensureClient();
        if (!securityTokenSet) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, ""));
            LogProducerConfig config = configRef.get();
            // If the config is gone, the flag stays false, so the next call tries again.
            if (config != null) {
                TokenCredentials credentials = token.token;
                config.resetSecurityToken(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
                securityTokenSet = true;
            }
        }

    }

    private static void ensureClient() {
        // The client is rebuilt when either the client or its weakly held config is missing.
        if (client == null || configRef.get() == null) {
            try {
                securityTokenSet = false;
                LogProducerConfig config = buildConfig();
                LogProducerCallback callback = (resultCode, reqId, errorMessage, logBytes, compressedBytes) -> {
                    onProducerCallback(resultCode, reqId, errorMessage, logBytes, compressedBytes);
                };
                client = new LogProducerClient(config, callback);
                // The old reference is cleared before the new config is wrapped.
                configRef.clear();
                configRef = new WeakReference<>(config);
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, "") + e);
            }
        }

    }

    private static void onProducerCallback(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + resultCode + StringDecoder.decode(new byte[]{}, "") + reqId + StringDecoder.decode(new byte[]{}, "") + errorMessage);
    }

    private static LogProducerConfig buildConfig() throws LogProducerException {
        LogProducerConfig config = new LogProducerConfig(App.getContext(), project, logStore, endpoint);
        config.setDropDelayLog(1);
        config.setDropUnauthorizedLog(0);
        // The credentials are whatever token is current, which may be the cached one or the empty
        // default.
        TokenCredentials credentials = token.token;
        config.resetSecurityToken(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
        return config;
    }

    private static void sendLog(LogEvent logEvent, LogContext logContext) {
        Log log = new Log();
        log.putContent(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getDeviceId());
        log.putContent(StringDecoder.decode(new byte[]{}, ""), AppContext.getPackageName());
        log.putContent(StringDecoder.decode(new byte[]{}, ""), logEvent.content);
        log.putContent(StringDecoder.decode(new byte[]{}, ""), logContext.stage);
        // The timestamp uses the server-corrected clock, not the raw device time.
        log.putContent(StringDecoder.decode(new byte[]{}, ""), currentServerTimeMillis());
        // With no client, the log is dropped without any error.
        if (client != null) {
            client.addLog(log);
        }
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    // local clock corrected by the offset to the token server
    private static long currentServerTimeMillis() {
        // For example, with an offset of 5 seconds and a local time of 10,000 ms, this returns
        // 5,000 ms.
        return System.currentTimeMillis() - serverTimeOffset * 1000L;
    }

    private static void fetchTokenAsync() {
        TaskExecutor.execute(() -> {
            fetchToken();
        });
    }

    private static void fetchToken() {
        // A request already in flight makes this call a no-op.
        if (!tokenRequesting) {
            tokenRequesting = true;
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, ""), AppContext.getPackageName());
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + params.toJSONString());

            try {
                String encrypted = Rc4Cipher.encryptToBase64(params.toJSONString(), Rc4Cipher.defaultKey, StringDecoder.decode(new byte[]{}, ""));
                HttpHelper.postString().url(AdConfigManager.getAppInfo().slsTokenUrl).content(encrypted).mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, ""))).build().execute(new TextCallback() {
                    @Override
                    public void onFailure(Call call, Response response, Exception error, int id) {
                        SlsLogReporter.tokenRequesting = false;
                        LogUtils.error(StringDecoder.decode(new byte[]{}, "") + error);
                    }

                    private static void handleBody(String body) {
                        SlsLogReporter.handleTokenResponse(body);
                    }

                    @Override
                    public void onResponse(String body, int id) {
                        // Parsing and applying the token is moved off the HTTP callback and onto
                        // TaskExecutor.
                        TaskExecutor.execute(() -> {
                            handleBody(body);
                        });
                    }
                });
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, "") + e);
                tokenRequesting = false;
            }

        }
    }

    private static void handleTokenResponse(String encrypted) {
        try {
            String json = Rc4Cipher.decryptFromBase64(encrypted, Rc4Cipher.defaultKey, StringDecoder.decode(new byte[]{}, ""));
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
            TokenResponse response = AppContext.fromJson2(json, TokenResponse.class);
            // A response with any code other than 200 leaves the current token unchanged, and the
            // finally block still clears tokenRequesting.
            if (response.code == 200) {
                persistToken(response);
                token = response;
                // The offset is local seconds minus server seconds: local 1,000 and server 990
                // give an offset of 10, so currentServerTimeMillis subtracts 10,000 ms.
                serverTimeOffset = nowSeconds() - response.serverTime;
                String message = StringDecoder.decode(new byte[]{93, 85, 95, 1, 93, 0, 103, 81, 66, 21, 94, 11, 70, 81, 29, 69, 66, 54, 80, 70, 71, 0, 67, 49, 92, 89, 84, 34, 80, 21, 21, 9, 17}, "");
                LogUtils.error(message + serverTimeOffset);
                // securityTokenSet was cleared in refreshTokenIfExpired, so the new credentials
                // are reset into the live config here.
                applySecurityToken();
                tokenRequesting = false;
            }
        } catch (Exception e) {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, ""), e);
        } finally {
            // Clears the flag on every path, including a parse failure, so the next expired check
            // can fetch again.
            tokenRequesting = false;
        }

    }

    private static void loadCachedToken() {
        securityTokenSet = false;
        // The cache is the same backup that persistToken writes; empty content, or a null parse
        // result, keeps the current token.
        String json = AppContext.loadBackup();
        LogUtils.warn(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(json)) {
            TokenResponse response = AppContext.fromJson2(json, TokenResponse.class);
            if (response != null) {
                token = response;
            }
        }

    }

    private static void persistToken(TokenResponse response) {
        // The token is stored as JSON so that loadCachedToken can read it back with fromJson2.
        AppContext.saveBackup(JSONObject.toJSONString(response));
    }
}
