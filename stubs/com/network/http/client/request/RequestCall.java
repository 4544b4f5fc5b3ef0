// Stand-in for the maker's HTTP wrapper com.network.http.client (not on Maven Central), over okhttp: a built request; every outcome reaches the callback, none is thrown.
package com.network.http.client.request;

import android.os.Handler;
import android.os.Looper;

import com.network.http.client.callback.TextCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpClient client;
    private final String url;
    private final String content;
    private final MediaType mediaType;

    public RequestCall(OkHttpClient client, String url, String content, MediaType mediaType) {
        this.client = client;
        this.url = url;
        this.content = content;
        this.mediaType = mediaType;
    }

    public void execute(TextCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(content, mediaType)).build();
        } catch (RuntimeException e) {
            post(() -> callback.onFailure(null, null, e, 0));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onFailure(call, null, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        IOException error = new IOException("HTTP " + r.code());
                        post(() -> callback.onFailure(call, r, error, 0));
                        return;
                    }
                    String body = r.body() == null ? "" : r.body().string();
                    post(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    post(() -> callback.onFailure(call, response, e, 0));
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
