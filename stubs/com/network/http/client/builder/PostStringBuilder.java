// Stand-in for the maker's HTTP wrapper com.network.http.client (not on Maven Central), over okhttp: a POST with a string body.
package com.network.http.client.builder;

import com.network.http.client.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class PostStringBuilder {
    private final OkHttpClient client;
    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(client, url, content == null ? "" : content, mediaType);
    }
}
