// Stand-in for the maker's HTTP wrapper com.network.http.client (not on Maven Central), over okhttp: a request's callback, answered on the main looper.
package com.network.http.client.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TextCallback {
    /** Any failure: a bad request, a transport error (response null) or a non-2xx reply. */
    public abstract void onFailure(Call call, Response response, Exception error, int id);

    public abstract void onResponse(String body, int id);
}
