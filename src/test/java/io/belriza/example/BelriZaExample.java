/*
 * Drives the SDK's public calls once under Robolectric and prints each result. main runs the
 * single test through JUnitCore so the class starts as a plain program, then prints failure traces
 * and exits with 0 or 1. The test sends Android log output to standard out and builds the SDK with
 * a key, a custom user id and a retry delay. It then waits on the user id, test group and
 * attribution results in turn, before printing a listener handle's type, the install id and the
 * app version classification.
 */
package io.belriza.example;

import android.app.Application;

import io.belriza.ApplicationVersionImpl;
import io.belriza.AttributionIdManager;
import io.belriza.AttributionListener;
import io.belriza.AttributionResponse;
import io.belriza.BelriZaSdk;
import io.belriza.BelriZaSdkBuilder;
import io.belriza.Store;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Builds the SDK as an app would and prints what its calls give back (the SDK's log lines are
 * printed too). Runs under Robolectric as the Android host; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelriZaExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(BelriZaExample.class);
        // JUnitCore.runClasses reports nothing by itself, so each failure's trace is printed here.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Set before the SDK is built, so log lines written during build also reach the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        BelriZaSdk sdk = new BelriZaSdkBuilder(app, "example-key")
                .setCustomUserId("player-1")
                .setAttributionRetryDelaySeconds(10)
                .build();
        System.out.println("sdk:          " + sdk.getClass().getSimpleName());
        System.out.println("user id:      " + sdk.getUserId().get());
        // Waits at most one second here, while the user id and attribution are waited on without a
        // limit.
        System.out.println("test group:   " + sdk.getTestGroupId().get(1, TimeUnit.SECONDS));
        AttributionResponse attribution = sdk.getAttribution().get();
        System.out.println("attribution:  " + attribution.getType() + ", campaign " + attribution.getCampaign().getName()
                + ", network " + attribution.getNetwork().getName() + ", channel " + attribution.getChannel().getName());
        // An empty anonymous body compiles only because AttributionListener has no abstract
        // methods; only the returned handle's type is printed.
        System.out.println("subscription: " + sdk.registerAttributionListener(new AttributionListener() { }).getClass().getSimpleName());

        System.out.println("install id:   " + AttributionIdManager.getOrCreateInstallId(app));
        // Classes version 1.0 against whatever the SDK run has stored by now.
        System.out.println("app version:  " + Store.getAppVersionUpdateInfo(app, new ApplicationVersionImpl("1.0", "1")).getKind());
    }
}
