/*
 * Test fixture shared by the ad tests. Its constructor waits until the app's start-up config has
 * reached the pools, then starts an activity and registers it and its content view with
 * ActivityTracker; finish undoes both and tears the activity down. waitFor and await poll a
 * condition while draining the main looper. logCount counts exact log lines under one tag, which
 * the tests use to observe ad outcomes.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.jaltalor.ad.cache2.DefaultRuleSet;
import com.jaltalor.envcheck.ActivityTracker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** A started activity set as the app's current one, once the app's own start (run by App.onCreate) has applied its config. */
public final class AdTestHost {
    public final ActivityController<Activity> controller;
    public final Activity activity;
    public final ViewGroup content;

    public AdTestHost() {
        // App.onCreate fetches the config and applies it to the pools, the float-icon ids last: wait for it
        ActivityTracker.clearCurrentView();
        // Seeds the pool with five placeholder urls. The wait below ends once urlCount differs
        // from five, that is, once the app's own config has replaced them.
        String[] marker = {"unapplied", "unapplied", "unapplied", "unapplied", "unapplied"};
        DefaultRuleSet.getInstance().setUrls(marker);
        await(() -> DefaultRuleSet.getInstance().urlCount() != marker.length, 30000);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        content = activity.findViewById(android.R.id.content);
        ActivityTracker.setCurrentActivity(activity);
        ActivityTracker.setCurrentView(content);
    }

    public void finish() {
        ActivityTracker.clearCurrentView();
        ActivityTracker.clearCurrentActivity();
        controller.pause().stop().destroy();
    }

    /** Runs main-looper work while background work goes on, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling the main looper each round runs callbacks that background work has posted;
            // under Robolectric's paused looper a plain sleep would never run them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // The condition is tested before the deadline each round, so a condition that turns
            // true just as time runs out is still reported as true.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void await(BooleanSupplier condition, long millis) {
        // On timeout the test fails with a bare assertion error.
        assertTrue(waitFor(condition, millis));
    }

    public static long logCount(String message) {
        // Counts only messages exactly equal to the text under the app's log tag. A test expecting
        // 1 therefore fails both when the line is missing and when it was logged twice.
        return ShadowLog.getLogsForTag("Jaltalor").stream().filter(l -> message.equals(l.msg)).count();
    }
}
