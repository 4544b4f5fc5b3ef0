/*
 * Collects SDK settings through chained setters and produces the SDK from build(). Time settings
 * take longs, some of them in seconds as their names say. The tracking id and key are set together
 * in one call. One integration can be enabled with either a user id source or a fixed user id.
 */
package io.belriza;

/**
 * Configures and builds a BelriZaSdk; every setter returns the builder for chaining.
 */
public interface SdkBuilder {
    BelriZaSdk build();

    SdkBuilder setAttributionRetryDelaySeconds(long attributionRetryDelaySeconds);

    SdkBuilder setAutomaticInAppPurchaseTracking(boolean automaticInAppPurchaseTracking);

    SdkBuilder setCustomUserId(String customUserId);

    SdkBuilder setEnableBroadcastReceiver(boolean enableBroadcastReceiver);

    SdkBuilder setEnableFirebaseIntegration(boolean enableFirebaseIntegration);

    /**
     * Overload of the next setter that takes a source to obtain the user id from, instead of a
     * fixed string.
     */
    SdkBuilder setEnableIronSourceIntegration(boolean enableIronSourceIntegration, UserIdSource userIdSource);

    SdkBuilder setEnableIronSourceIntegration(boolean enableIronSourceIntegration, String userId);

    SdkBuilder setFirebaseAppInstanceId(String firebaseAppInstanceId);

    SdkBuilder setInactivityTimeFrame(long inactivityTimeFrame);

    SdkBuilder setInstallUncaughtExceptionHandler(boolean installUncaughtExceptionHandler);

    SdkBuilder setLogger(Logger logger);

    SdkBuilder setPlatformType(PlatformType platformType);

    SdkBuilder setReAttributionTimeFrame(long reAttributionTimeFrame);

    SdkBuilder setReFetchReAttributionDelaySeconds(long reFetchDelay);

    SdkBuilder setTrackingId(String trackingId, String trackingKey);

    SdkBuilder setUrlShortener(UrlShortener urlShortener);
}
