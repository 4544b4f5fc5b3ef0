/*
 * Public SDK surface. Most operations return an AsyncFuture that the caller can await, block on or
 * pass to toPromise. A few answer directly, and each register method returns a Subscription tied
 * to that one listener.
 */
package io.belriza;

import android.content.Intent;

import java.util.concurrent.Future;

/**
 * The SDK a BelriZaSdkBuilder builds.
 */
public interface BelriZaSdk {
    AsyncFuture<String> createAffiliateLink(String name);

    /**
     * The setters return AsyncFuture<Void>, whose get yields null and serves only to wait for
     * completion or surface an exception.
     */
    AsyncFuture<Void> setCustomUserId(String customUserId);

    AsyncFuture<Void> setFirebaseAppInstanceId(String firebaseAppInstanceId);

    AsyncFuture<AdvertiserIdInfo> getAdvertiserIdInfo();

    /**
     * getAppVersionAtInstall, getPreliminaryRetargetingParameters and getSdkVersion return plain
     * values rather than futures, so they answer without waiting.
     */
    ApplicationVersion getAppVersionAtInstall();

    AsyncFuture<AttributionResponse> getAttribution();

    PreliminaryRetargetingParameters getPreliminaryRetargetingParameters();

    AsyncFuture<RetargetingParameters> getRetargetingParameters();

    Version getSdkVersion();

    AsyncFuture<Integer> getTestGroupId();

    AsyncFuture<String> getUserId();

    AsyncFuture<Void> publishEvent(UserEvent userEvent);

    boolean forwardAdImpression(AdImpression adImpression);

    void integrateWithUnityAds();

    void installUncaughtExceptionHandler();

    Subscription registerAttributionListener(AttributionListener attributionListener);

    Subscription registerDeepLinkListener(DeepLinkListener deepLinkListener);

    Subscription registerPreliminaryRetargetingParametersListener(PreliminaryRetargetingParametersListener listener);

    Subscription registerRetargetingParametersListener(RetargetingParametersListener listener);

    void setAutomaticInAppPurchaseTracking(boolean trackAutomaticPurchases);

    void shutdown();

    void onNewIntent(Intent intent);

    <V> void toPromise(Future<V> future, Promise<V> promise);
}
