/*
 * Starts the app against three back-end states and checks what each leaves behind: a full config
 * from conf/config.json, a response with code 300, and no server at all. The checks cover
 * app.getData values, the config held by AdConfigManager and ResultStore, and whether AdManager
 * initialized. The initialized flag is reset before each test, so an earlier start cannot satisfy
 * the wait.
 */
package com.jaltalor.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ad.AdManager;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ResultStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setField(AdManager.getInstance(), "initialized", false);
    }

    @After
    public void tearDown() {
        StartApp.stop();
    }

    private static boolean adsStarted() {
        return ReflectionHelpers.getField(AdManager.getInstance(), "initialized");
    }

    @Test
    public void startAppliesTheBackEndsConfigAndStartsTheAds() throws Exception {
        App app = StartApp.start(Files.readString(Path.of("conf/config.json")));
        // Both the status value 1 and ad initialization are awaited, since each finishes
        // separately after startup.
        StartApp.idleUntil(() -> app.getData(100) == 1 && adsStarted());
        assertTrue(AdConfigManager.isLoaded());
        assertEquals(1, app.getData(301));
        assertEquals(3, app.getData(303));
        // The expected ids come from conf/config.json, so changing that file means changing these
        // arrays.
        assertArrayEquals(new String[]{"splash-1", "splash-2"}, ResultStore.SplashSettings.ids);
        assertArrayEquals(new String[]{"jl-1", "jl-2"}, AdConfigManager.getAdData().jlIds);
        assertTrue(ResultStore.AdConfig.isImpressionCountEnabled());
    }

    @Test
    public void code300StopsTheAppWithoutAds() throws Exception {
        App app = StartApp.start("{\"code\":300}");
        // Code 300 leads to status -1 and leaves the config unloaded. The extra 200 ms gives ads
        // time to start before the test asserts that they did not.
        StartApp.idleUntil(() -> app.getData(100) == -1);
        assertFalse(AdConfigManager.isLoaded());
        assertEquals(300, AdConfigManager.getResponse().code);
        Thread.sleep(200);
        assertFalse(adsStarted());
    }

    @Test
    public void unreachableBackEndGoesOnWithTheDefaults() throws Exception {
        // A null config starts no server, so the request fails. The app still reaches status 1 and
        // starts ads, with a default response code of 200, no jl ids and splash turned off.
        App app = StartApp.start(null);
        StartApp.idleUntil(() -> app.getData(100) == 1 && adsStarted());
        assertFalse(AdConfigManager.isLoaded());
        assertEquals(200, AdConfigManager.getResponse().code);
        assertEquals(0, AdConfigManager.getAdData().jlIds.length);
        assertFalse(ResultStore.SplashSettings.isEnabled());
    }
}
