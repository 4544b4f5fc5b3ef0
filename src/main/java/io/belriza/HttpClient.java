/*
 * Declares one asynchronous back-end call, whose JSON answer or error arrives through the promise
 * passed in.
 */
package io.belriza;

import android.content.Context;

import org.json.JSONObject;

/**
 * The SDK's calls to its back end.
 */
public interface HttpClient {
    void getSignedIpClaim(Context context, Logger logger, IPProtocol protocol, String advertiserId, Promise<JSONObject> promise);
}
