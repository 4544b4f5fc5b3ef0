/*
 * Every method is a stub with no fields or shared state, so calls may come in any order, on any
 * thread, and as often as wanted. Each one writes its own name through log() and returns at once.
 * Futures are either null or anonymous AsyncFutureNoOp subclasses whose get overloads return a
 * fixed value without waiting. Listeners are never kept, and promises passed to toPromise are
 * resolved immediately.
 */
package io.belriza;

import android.content.Intent;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implementation of BelriZaSdk that does no tracking. Each call only writes a debug log line,
 * and results are fixed values, empty subscriptions or null.
 */
public class BelriZaSdkNoOp implements BelriZaSdk {

    /**
     * All output goes to Logcat at debug level under the tag "BelriZaSdk.build".
     */
    private void log(String text) {
        // Every stub and logDebug write under this one tag, so filtering Logcat on it shows the
        // sequence of SDK calls the app made.
        Log.d("BelriZaSdk.build", text);
    }

    public void integrateWithAdColony() {
        log("integrateWithAdColony");
    }

    public void integrateWithChartboost() {
        log("integrateWithChartboost");
    }

    public AsyncFuture<Void> integrateWithFirebase() {
        log("integrateWithFirebase");
        // This returns null instead of a future, as several other future-returning stubs here do,
        // so a caller that calls get() or chains on the result must check for null first.
        return null;
    }

    public AsyncFuture<Void> integrateWithIronSource(UserIdSource userIdSource) {
        log("integrateWithIronSource");
        return null;
    }

    /**
     * This overload and the UserIdSource one log the same text, so the log line does not show
     * which one was called.
     */
    public void integrateWithIronSource(String userId) {
        log("integrateWithIronSource");
    }

    @Override
    public AsyncFuture<String> createAffiliateLink(String name) {
        log("createAffiliateLink");
        return null;
    }

    public AsyncFuture<Void> integrateWithAppLovin(AppLovinIntegrationType integrationType, UserIdSource userIdSource) {
        log("integrateWithAppLovin");
        return null;
    }

    public void integrateWithAppLovin(AppLovinIntegrationType integrationType, String userId) {
        log("integrateWithAppLovin");
    }

    @Override
    public void integrateWithUnityAds() {
        log("integrateWithUnityAds");
    }

    @Override
    public AsyncFuture<Void> setCustomUserId(String customUserId) {
        log("setCustomUserId");
        return null;
    }

    @Override
    public AsyncFuture<Void> setFirebaseAppInstanceId(String firebaseAppInstanceId) {
        log("setFirebaseAppInstanceId");
        // Both get overloads are overridden to return null at once, so a caller blocking on
        // completion never waits; the timeout arguments are ignored.
        return new AsyncFutureNoOp<Void>() {
            @Override
            public Void get() throws ExecutionException, InterruptedException {
                return null;
            }

            @Override
            public Void get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException,
                    TimeoutException {
                return null;
            }
        };
    }

    @Override
    public AsyncFuture<AdvertiserIdInfo> getAdvertiserIdInfo() {
        log("getAdvertiserIdInfo");
        return null;
    }

    @Override
    public ApplicationVersion getAppVersionAtInstall() {
        log("getAppVersionAtInstall");
        return null;
    }

    @Override
    public AsyncFuture<AttributionResponse> getAttribution() {
        log("getAttribution");
        return new AsyncFutureNoOp<AttributionResponse>() {
            @Override
            public AttributionResponse get() throws ExecutionException, InterruptedException {
                // Each get call builds a new AttributionResponseNoOp, so two calls return equal
                // content but distinct objects.
                return new AttributionResponseNoOp();
            }

            @Override
            public AttributionResponse get(long timeout, TimeUnit unit) throws ExecutionException,
                    InterruptedException, TimeoutException {
                return new AttributionResponseNoOp();
            }
        };
    }

    @Override
    public PreliminaryRetargetingParameters getPreliminaryRetargetingParameters() {
        log("getPreliminaryRetargetingParameters");
        return null;
    }

    @Override
    public AsyncFuture<RetargetingParameters> getRetargetingParameters() {
        log("getRetargetingParameters");
        return null;
    }

    @Override
    public Version getSdkVersion() {
        log("getSdkVersion");
        return null;
    }

    @Override
    public AsyncFuture<Integer> getTestGroupId() {
        log("getTestGroupId");
        return new AsyncFutureNoOp<Integer>() {
            @Override
            public Integer get() throws ExecutionException, InterruptedException {
                // Both overloads resolve to 1 on every call, so code that branches on the test
                // group always takes the same branch.
                return 1;
            }

            @Override
            public Integer get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException,
                    TimeoutException {
                return 1;
            }
        };
    }

    @Override
    public AsyncFuture<String> getUserId() {
        log("getUserId");
        return new AsyncFutureNoOp<String>() {
            @Override
            public String get() throws ExecutionException, InterruptedException {
                // The same fixed identifier string comes back from both overloads on every call,
                // so all installs using this stub share one user id.
                return "00000000-0000-0000-0000-000000000000";
            }

            @Override
            public String get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException,
                    TimeoutException {
                return "00000000-0000-0000-0000-000000000000";
            }
        };
    }

    @Override
    public AsyncFuture<Void> publishEvent(UserEvent userEvent) {
        log("publishEvent");
        return null;
    }

    @Override
    public boolean forwardAdImpression(AdImpression adImpression) {
        log("forwardAdImpression");
        // Returning false tells the caller the impression was not forwarded.
        return false;
    }

    @Override
    public void installUncaughtExceptionHandler() {
        log("installUncaughtExceptionHandler");
    }

    @Override
    public Subscription registerAttributionListener(AttributionListener attributionListener) {
        log("registerAttributionListener");
        // A fresh SubscriptionNoOp is returned and the listener is dropped, so it is never called.
        return new SubscriptionNoOp();
    }

    @Override
    public Subscription registerDeepLinkListener(DeepLinkListener deepLinkListener) {
        log("registerDeepLinkListener");
        return new SubscriptionNoOp();
    }

    @Override
    public Subscription registerPreliminaryRetargetingParametersListener(PreliminaryRetargetingParametersListener
                                                                                 retargetingParametersListener) {
        log("registerPreliminaryRetargetingParametersListener");
        return new SubscriptionNoOp();
    }

    @Override
    public Subscription registerRetargetingParametersListener(RetargetingParametersListener retargetingParametersListener) {
        log("registerRetargetingParametersListener");
        return new SubscriptionNoOp();
    }

    @Override
    public void setAutomaticInAppPurchaseTracking(boolean trackAutomaticPurchases) {
        log("setAutomaticInAppPurchaseTracking");
    }

    @Override
    public void shutdown() {
        log("shutdown");
    }

    @Override
    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    @Override
    public <V> void toPromise(Future<V> future, Promise<V> promise) {
        // This logs whether each argument is null, e.g. "toPromise-->true-->false" for a null
        // future and a non-null promise.
        log("toPromise-->"+(future==null)+"-->"+(promise==null));
        // The future is never read or awaited. A non-null promise is resolved immediately with a
        // new PromiseObject, while a null promise only produces the log line.
        if(promise!=null){
            promise.resolve((V) new PromiseObject());
        }
    }

    public void logDebug(String message) {
        // App messages go under the same tag as the stub call traces, so the two appear
        // interleaved in Logcat.
        log(message);
    }
}
