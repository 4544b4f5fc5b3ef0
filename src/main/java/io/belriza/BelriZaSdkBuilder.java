/*
 * Implements the SdkBuilder fluent interface with methods that only write a debug line under the
 * "BelriZaSdkBuilder" tag and ignore their arguments. Each setter returns this so calls chain, but
 * nothing is stored, so the order and values of calls have no effect on build. Once chained, build
 * hands back a BelriZaSdkNoOp, and getClientId reports a fixed result.
 */
package io.belriza;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings({"unused"})
public final class BelriZaSdkBuilder implements SdkBuilder {

    // The activity and key are neither kept nor checked; the "-1" suffix in the log only tells
    // which constructor ran.
    public BelriZaSdkBuilder(@NonNull Activity activity, @Nullable String key) {
        Log.d("BelriZaSdkBuilder", "BelriZaSdkBuilder-1");
    }

    // Logs "-2" to mark this constructor; the intent and key are discarded.
    public BelriZaSdkBuilder(@NonNull Application application, @NonNull Intent intent, @NonNull String key) {
        Log.d("BelriZaSdkBuilder", "BelriZaSdkBuilder-2");
    }

    // Logs "-3"; a null key is accepted because it is never read.
    public BelriZaSdkBuilder(@NonNull Application application, @Nullable String key) {
        Log.d("BelriZaSdkBuilder", "BelriZaSdkBuilder-3");
    }

    @Override
    public @NonNull BelriZaSdk build() {
        Log.d("BelriZaSdkBuilder", "build");
        // Always a new BelriZaSdkNoOp, whatever setters were called before.
        return new BelriZaSdkNoOp();
    }

    // Returns a constant, no matter which key any constructor received.
    @NonNull
    public String getClientId() {
        Log.d("BelriZaSdkBuilder", "getClientId");
        return "";
    }

    // Unlike most methods here it carries no @Override; like them it only logs and returns this.
    public @NonNull SdkBuilder runCallbacksOnMainThread() {
        Log.d("BelriZaSdkBuilder", "runCallbacksOnMainThread");
        return this;
    }

    public @NonNull SdkBuilder runCallbacksSerially() {
        Log.d("BelriZaSdkBuilder", "runCallbacksSerially");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setAttributionRetryDelaySeconds(long attributionRetryDelaySeconds) {
        Log.d("BelriZaSdkBuilder", "setAttributionRetryDelaySeconds");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setAutomaticInAppPurchaseTracking(boolean automaticInAppPurchaseTracking) {
        Log.d("BelriZaSdkBuilder", "setAutomaticInAppPurchaseTracking");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setCustomUserId(@NonNull String customUserId) {
        Log.d("BelriZaSdkBuilder", "setCustomUserId");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setEnableBroadcastReceiver(boolean enableBroadcastReceiver) {
        Log.d("BelriZaSdkBuilder", "setEnableBroadcastReceiver");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setEnableFirebaseIntegration(boolean enableFirebaseIntegration) {
        Log.d("BelriZaSdkBuilder", "setEnableFirebaseIntegration");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setEnableIronSourceIntegration(boolean enableIronSourceIntegration, UserIdSource userIdSource) {
        Log.d("BelriZaSdkBuilder", "setEnableIronSourceIntegration");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setEnableIronSourceIntegration(boolean enableIronSourceIntegration, String userId) {
        Log.d("BelriZaSdkBuilder", "setEnableIronSourceIntegration");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setFirebaseAppInstanceId(String firebaseAppInstanceId) {
        Log.d("BelriZaSdkBuilder", "setFirebaseAppInstanceId");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setInactivityTimeFrame(long inactivityTimeFrame) {
        Log.d("BelriZaSdkBuilder", "setInactivityTimeFrame");
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public @NonNull SdkBuilder setInstallUncaughtExceptionHandler(boolean installUncaughtExceptionHandler) {
        Log.d("BelriZaSdkBuilder", "setInstallUncaughtExceptionHandler");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setLogger(Logger logger) {
        Log.d("BelriZaSdkBuilder", "setLogger");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setPlatformType(@NonNull PlatformType platformType) {
        Log.d("BelriZaSdkBuilder", "setPlatformType");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setReAttributionTimeFrame(long reAttributionTimeFrame) {
        Log.d("BelriZaSdkBuilder", "setReAttributionTimeFrame");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setReFetchReAttributionDelaySeconds(long reFetchDelay) {
        Log.d("BelriZaSdkBuilder", "setReFetchReAttributionDelaySeconds");
        return this;
    }

    @Override
    public @NonNull SdkBuilder setTrackingId(@NonNull String trackingId, @NonNull String trackingKey) {
        Log.d("BelriZaSdkBuilder", "setTrackingId");
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public @NonNull SdkBuilder setUrlShortener(UrlShortener urlShortener) {
        Log.d("BelriZaSdkBuilder", "setUrlShortener");
        return this;
    }
}
