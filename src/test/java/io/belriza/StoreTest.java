/*
 * Tests Store's persistence on the Robolectric application. The tests save an attribution and read
 * back its output, test group and SDK config, and track the first and last attribution and open
 * timestamps. They also check that stored output under another version key is refused, that app
 * versions are classed as installed, unchanged or updated across calls, and that version names
 * stored as longs are migrated. Each test first clears Store's cached preferences by reflection.
 * It then seeds or inspects keys in the same preferences file directly, so Store's getters can be
 * checked against known values.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreTest {
    /**
     * Minimal SDK config with empty metric and event sections and one log percentage, error at
     * 0.5. The first test expects that value back both inside the stored output and from the
     * config read on its own.
     */
    static final String CONFIG = "{\"log\":{\"logPercentage\":{\"error\":0.5}},\"metric\":{},\"event\":{}}";

    private Context context;
    /**
     * Opened on the file name Store reads, as the planted timestamp and version keys show, so
     * tests can seed or inspect keys behind Store's back.
     */
    private SharedPreferences prefs;

    /**
     * Store caches the preferences of the first context it sees; each test starts it afresh.
     */
    static void resetStore() throws ReflectiveOperationException {
        java.lang.reflect.Field cached = Store.class.getDeclaredField("sharePref");
        cached.setAccessible(true);
        // The field is static, so the target is null; the second null empties the cache, and the
        // next Store call loads preferences from this test's context.
        cached.set(null, null);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Robolectric gives every test a fresh application, so preferences cached during an
        // earlier test would belong to an old one.
        resetStore();
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("belriza-attribution", Context.MODE_PRIVATE);
    }

    @Test
    public void attributionIsSavedAndReadBack() throws JSONException {
        // On an empty file, both the output and the timestamps come back null rather than as empty
        // objects.
        assertNull(Store.getStoredOutput(context));
        assertNull(Store.getAttributionTimestamps(context));
        AttributionResponse saved = new AttributionResponseNoOp();
        // Saves with test group 4 and the parsed CONFIG; the second save further down passes null
        // for both.
        Store.setAttributionFinished(context, saved,
                4, new DTOAttributionOutputSdkConfig(new JSONObject(CONFIG)));

        // Every getter below reads from the saved file, so each assertion checks that one field
        // survived the write and the read.
        AttributionOutput output = Store.getStoredOutput(context);
        AttributionResponse read = output.getResponse();
        assertEquals(saved.getUserId(), read.getUserId());
        assertEquals(saved.getInstallId(), read.getInstallId());
        assertEquals("acquisition", read.getUserType());
        assertEquals("organic", read.getType());
        assertEquals(19125, read.getCampaign().getId());
        assertTrue(read.getCampaign().isOrganic());
        assertEquals("Organic", read.getChannel().getName());
        assertEquals(1032, read.getNetwork().getId());
        // the no-op's empty source fields are read back as absent
        assertNull(read.getSourceId());
        assertNull(read.getAdsetId());
        assertEquals("0000-000000", read.getRecruiter().getAdvertiserId());
        assertEquals(Integer.valueOf(4), output.getTestGroup());
        assertEquals(0.5, output.getSdkConfig().getLog().getLogPercentage().get("error"), 0);
        // The config can also be read on its own and gives the same 0.5.
        assertEquals(0.5, Store.getStoredSdkConfig(context).getLog().getLogPercentage().get("error"), 0);

        // Plants first attribution 1000 and last open 2000 directly, so the getters can be checked
        // against known numbers.
        prefs.edit().putLong("first_attribution_at", 1000L).putLong("last_open_at", 2000L).commit();
        AttributionTimestamps timestamps = Store.getAttributionTimestamps(context);
        assertEquals(1000L, timestamps.getFirstAttributionAt());
        assertEquals(2000L, timestamps.getLastOpenAt());
        // setLastOpen stores a later time; any real clock reading in milliseconds is far above the
        // planted 2000.
        Store.setLastOpen(context);
        assertTrue(Store.getAttributionTimestamps(context).getLastOpenAt() > 2000L);

        // a later attribution keeps the first attribution time
        Store.setAttributionFinished(context, saved, null, null);
        timestamps = Store.getAttributionTimestamps(context);
        assertEquals(1000L, timestamps.getFirstAttributionAt());
        // The second save sets the last attribution time, so it passes the planted 2000.
        assertTrue(timestamps.getLastAttributionAt() > 2000L);
        // A null test group and a null config in the second save clear the earlier 4 and 0.5
        // instead of keeping them.
        assertNull(Store.getStoredOutput(context).getTestGroup());
        assertNull(Store.getStoredSdkConfig(context));
    }

    @Test
    public void storedOutputOfAnotherVersionIsIgnored() {
        Store.setAttributionFinished(context, new AttributionResponseNoOp(), null, null);
        // With the version key changed to 6 after the save, the saved output no longer reads back.
        prefs.edit().putInt("version", 6).commit();
        assertNull(Store.getStoredOutput(context));
    }

    @Test
    public void appVersionIsClassifiedAcrossLaunches() {
        ApplicationVersion first = new ApplicationVersionImpl("1.0", "1");
        ApplicationVersion second = new ApplicationVersionImpl("1.1", "2");
        // On an empty file this reports a fresh install and records 1.0, as the update check below
        // shows.
        assertEquals(Store.AppVersionUpdateKind.INSTALLED_APP, Store.getAppVersionUpdateInfo(context, first).getKind());
        // Asked again with the same version, nothing has changed.
        assertEquals(Store.AppVersionUpdateKind.NO_CHANGE, Store.getAppVersionUpdateInfo(context, first).getKind());
        // saving an attribution clears the file but keeps the version keys
        Store.setAttributionFinished(context, new AttributionResponseNoOp(), null, null);

        Store.AppVersionUpdateInfo update = Store.getAppVersionUpdateInfo(context, second);
        // 1.1 after a recorded 1.0 is an update; the returned info still carries 1.0 as both the
        // last and the install version.
        assertEquals(Store.AppVersionUpdateKind.UPDATED_APP, update.getKind());
        assertEquals(first, update.getAppLastVersion());
        assertEquals(first, update.getAppInstallVersion());
        // The call above recorded 1.1, so asking with it again gives no change.
        assertEquals(Store.AppVersionUpdateKind.NO_CHANGE, Store.getAppVersionUpdateInfo(context, second).getKind());
    }

    @Test
    public void storedNonStringVersionIsMigrated() {
        // Both version names are planted as long 42 while the codes are strings, unlike the string
        // names the final asserts expect.
        prefs.edit().putLong("install_app_version", 42L).putString("install_app_version_code", "42")
                .putLong("last_app_version", 42L).putString("last_app_version_code", "42").commit();

        Store.AppVersionUpdateInfo info = Store.getAppVersionUpdateInfo(context, new ApplicationVersionImpl("42", "42"));

        // Read as "42", the names match the current version, so the result is NO_CHANGE, and both
        // name keys are rewritten as strings.
        assertEquals(Store.AppVersionUpdateKind.NO_CHANGE, info.getKind());
        assertEquals("42", prefs.getString("install_app_version", null));
        assertEquals("42", prefs.getString("last_app_version", null));
    }
}
