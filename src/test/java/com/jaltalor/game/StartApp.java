/*
 * Runs the app under Robolectric against a local config server, both for tests and for a manual
 * run. start() must come before the application is first touched, because it brings the server up
 * before the app's startup requests its config. idleUntil interleaves main-looper idling with real
 * sleeps, so the app's background threads can finish. run() uses the same pieces and then prints a
 * summary of the app's state.
 */
package com.jaltalor.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import app.res.R;
import com.jaltalor.ad.cache2.FirstRule;
import com.jaltalor.ad.cache2.SecondRule;
import com.jaltalor.ad.cache2.ThirdRule;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppInfo;
import com.jaltalor.common.AppContext;
import com.jaltalor.sdk.VivoAccountManager;
import com.jaltalor.stub.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The app's start outside a device: the config server stand-in serves a config file on the port the app's settings
 * name, then the app runs under Robolectric. Run by the Maven profile "start" (see the README), not by the tests;
 * the tests use its start(), stop() and idleUntil().
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /**
     * The server is kept between calls so the next start() or a test's tearDown can shut it down;
     * it is null when no server is running.
     */
    private static ConfigServer server;

    /** Serves the config (null: the back end is down), then starts the app as Android does. */
    public static App start(String configJson) throws IOException {
        // Stopping first means a test that skipped tearDown still frees the port before a new
        // server binds it.
        stop();
        if (configJson != null) {
            String settings = Files.readString(Path.of("src/main/assets/app_info.json"));
            // Reading the same settings file the app uses keeps the port in step with configUrl. A
            // URL with no explicit port would make getPort return -1.
            int port = URI.create(AppContext.fromJson2(settings, AppInfo.class).configUrl).getPort();
            server = ConfigServer.start(port, configJson);
        }
        // With LazyApplication on, the application is created on this first access, which is why
        // the server has to be running before this line.
        return (App) RuntimeEnvironment.getApplication();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs main-looper work, while the app's threads go on, until done (10 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // The condition is checked before each idle, so one that already holds costs no wait,
            // and a stuck one fails after 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            // The real sleep lets background threads make progress, which idling the looper alone
            // does not do.
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Both settings are read from system properties, so a run can use another config or length
        // without editing code.
        String config = System.getProperty("start.config", "conf/config.json");
        int seconds = Integer.getInteger("start.seconds", 10);
        System.out.println("== start: config " + config + ", " + seconds + " s");
        App app = start(Files.readString(Path.of(config)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // An identity-based set counts each distinct view once, however many ticks it stays
        // attached, and never merges views that compare equal.
        Set<View> adViews = Collections.newSetFromMap(new IdentityHashMap<>());
        // Each of the seconds * 10 steps advances looper time by 100 ms and also sleeps 100 ms for
        // real, which keeps looper time and background threads roughly in step.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // the game's view comes first and the privacy float last; what comes between is an ad
            for (int c = 1; c < content.getChildCount(); c++) {
                View child = content.getChildAt(c);
                if (child.findViewById(R.id.float_privacy) == null) adViews.add(child);
            }
        }
        System.out.println("== summary"
                + "\nstatus flag (100): " + app.getData(100)
                + "\nconfig loaded: " + AdConfigManager.isLoaded() + ", code " + AdConfigManager.getResponse().code
                + "\nvalues 301/302/303: " + app.getData(301) + "/" + app.getData(302) + "/" + app.getData(303)
                + "\npools (reward/native/interstitial): " + FirstRule.getInstance().adCount() + "/"
                + SecondRule.getInstance().adCount() + "/" + ThirdRule.getInstance().adCount()
                + "\nad views shown: " + adViews.size()
                + "\nsigned in: " + ReflectionHelpers.getStaticField(VivoAccountManager.class, "loggedIn"));
        // The activity is taken through its lifecycle in order before the server is stopped.
        main.pause().stop().destroy();
        stop();
    }
}
