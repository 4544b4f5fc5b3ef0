/*
 * Sends ad-state events as an encrypted JSON body to a URL taken from configuration. init reads
 * the on/off switch and the URL, and it must run before report or reportWithExtra: until then
 * enabled is false, so both calls do nothing. Each report is handed to TaskExecutor, and
 * postReport runs there. It builds a JSON object of device id, package name, source key, event
 * code, error detail and version name, encrypts it with Rc4Cipher to Base64 and posts it. The
 * result is only logged.
 */
package com.jaltalor.analysis;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.network.http.client.HttpHelper;
import com.network.http.client.callback.TextCallback;
import com.jaltalor.common.AppContext;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.envcheck.TaskExecutor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public final class AdStateReporter {
    /**
     * Set only by init: a switch value of 1 enables reporting, and any other value disables it.
     */
    private static boolean enabled;
    private static String reportUrl = "";

    public static void init() {
        enabled = ResultStore.endpoints.adStateSwitch == 1;
        reportUrl = AdConfigManager.getAppInfo().adStateReportUrl;
    }

    public static void report(String sourceKey, AdEvent event) {
        if (enabled) {
            TaskExecutor.execute(() -> {
                reportDefault(sourceKey, event);
            });
        }

    }

    private static void reportDefault(String sourceKey, AdEvent event) {
        // The plain report path always sends an empty error detail.
        postReport(sourceKey, event, "");
    }

    public static void reportWithExtra(String sourceKey, AdEvent event, String errorDetail) {
        if (enabled) {
            TaskExecutor.execute(() -> {
                reportAsync(sourceKey, event, errorDetail);
            });
        }

    }

    private static void reportAsync(String sourceKey, AdEvent event, String errorDetail) {
        postReport(sourceKey, event, errorDetail);
    }

    private static void postReport(String sourceKey, AdEvent event, String errorDetail) {
        JSONObject params = new JSONObject();
        // Each key comes from StringDecoder, so the field names on the wire are whatever these
        // decodes produce.
        params.put(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getDeviceId());
        params.put(StringDecoder.decode(new byte[]{}, ""), AppContext.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, ""), sourceKey);
        params.put(StringDecoder.decode(new byte[]{}, ""), event.code);
        params.put(StringDecoder.decode(new byte[]{}, ""), errorDetail);
        params.put(StringDecoder.decode(new byte[]{}, ""), AppContext.getVersionName());
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + params.toJSONString());

        // Any failure while encrypting or building the request is logged and swallowed, so callers
        // never learn that a report was lost.
        try {
            String encrypted = Rc4Cipher.encryptToBase64(params.toJSONString(), Rc4Cipher.defaultKey, StringDecoder.decode(new byte[]{}, ""));
            // The POST runs asynchronously, and both callbacks only log the outcome.
            HttpHelper.postString().url(reportUrl).content(encrypted).mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, ""))).build().execute(new TextCallback() {
                @Override
                public void onFailure(Call call, Response response, Exception error, int id) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, "") + error);
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.info(StringDecoder.decode(new byte[]{}, "") + response);
                }
            });
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + e);
        }

    }
}
