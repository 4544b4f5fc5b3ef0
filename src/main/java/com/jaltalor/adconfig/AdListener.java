/*
 * Receives configuration outcomes; AdConfigManager calls only onResponse and onError.
 */
package com.jaltalor.adconfig;

public interface AdListener {
    void onResponse(AdResponse response);

    void onError(ErrorType type, String message);

    void onFinished();

    void onUpdated(AdResponse response);
}
