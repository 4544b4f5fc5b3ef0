// Stand-in for the maker's HTTP wrapper com.network.http.client (not on Maven Central), over okhttp: its entry point.
package com.network.http.client;

import com.network.http.client.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public final class HttpHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostStringBuilder postString() {
        return new PostStringBuilder(CLIENT);
    }
}
