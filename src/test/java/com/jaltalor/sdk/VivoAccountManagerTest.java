/*
 * Checks how VivoAccountManager signs in under each login mode and launch count, and how logout
 * and back presses interact with sign-in. Each test starts the app with a one-field config and
 * waits for it to load, because the login mode is read from that config. Only then does it build
 * MainActivity, which login runs against. Sign-in and the re-login after logout finish on the main
 * looper, so the tests idle it or poll before checking the loggedIn flag.
 */
package com.jaltalor.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.jaltalor.ad.AdConfigKeys;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.common.AppContext;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.StartApp;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VivoAccountManagerTest {

    @Before
    public void setUp() {
        // The flags are static and would outlive a single test, so each test starts with all four
        // false.
        for (String flag : new String[]{"sdkInitialized", "loggedIn", "loginPending", "refreshScheduled"}) {
            ReflectionHelpers.setStaticField(VivoAccountManager.class, flag, false);
        }
    }

    @After
    public void tearDown() {
        StartApp.stop();
    }

    private static boolean signedIn() {
        return ReflectionHelpers.getStaticField(VivoAccountManager.class, "loggedIn");
    }

    private static MainActivity startWithLoginMode(int mode) throws Exception {
        App app = StartApp.start("{\"loginMode\":" + mode + "}");
        StartApp.idleUntil(() -> app.getData(100) == 1 && AdConfigManager.isLoaded());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void loginModeAndLaunchCountDecide() throws Exception {
        // Mode 2 leaves the user signed out and shows at least one toast.
        startWithLoginMode(2);
        shadowOf(getMainLooper()).idle();
        assertFalse(signedIn());
        assertTrue(ShadowToast.shownToastCount() > 0);

        // Changing ResultStore directly and calling applyLoginPolicy re-runs the decision without
        // a restart. Mode 1 does not sign in at this launch count, but after one more counted
        // launch it does.
        ResultStore.LoginConfig.loginMode = 1;
        VivoAccountManager.applyLoginPolicy();
        shadowOf(getMainLooper()).idle();
        assertFalse(signedIn());

        AppContext.incrementPrefCount(AdConfigKeys.LAUNCH_COUNT);
        VivoAccountManager.applyLoginPolicy();
        // Sign-in finishes asynchronously, so the test polls instead of asserting at once.
        StartApp.idleUntil(VivoAccountManagerTest::signedIn);
    }

    @Test
    public void logoutLogsInAgainAndBackExitsOnlyWhenSignedIn() throws Exception {
        MainActivity activity = startWithLoginMode(0);
        StartApp.idleUntil(VivoAccountManagerTest::signedIn);

        // The callback registered with VivoUnionSDK is read back, so the test can deliver the
        // SDK's logout event itself.
        VivoAccountCallback account = ReflectionHelpers.getStaticField(VivoUnionSDK.class, "accountCallback");
        account.onVivoAccountLogout(0);
        // Back while signed out neither signs in nor kills the process.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(signedIn());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Five seconds of looper time lets the scheduled re-login run, and the extra idle runs
        // whatever it posts. After that, back kills the process, so exiting happens only when
        // signed in.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(getMainLooper()).idle();
        assertTrue(signedIn());
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
