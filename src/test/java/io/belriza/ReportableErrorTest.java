/*
 * Parses native crash reports from JSON into ReportableError and writes BreadCrumb entries to
 * JSON. A crash report must contain a "data" object. Inside it, stacktrace, timestamp and signal
 * are optional and fall back to an empty list, null or an unknown signal name instead of failing.
 * The String and JSONObject constructors must produce equal objects.
 */
package io.belriza;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportableErrorTest {
    /**
     * The stacktrace mixes a string with the number 2, which the parser turns into the string "2".
     */
    private static final String CRASH = "{\"data\":{\"stacktrace\":[\"#00 pc 1f\",2],"
            + "\"timestamp\":\"2024-05-01T12:30:00.250Z\",\"signal\":11,\"pid\":42},\"breadcrumbs\":[{\"message\":\"m\"}]}";

    @Test
    public void nativeCrashJsonIsParsed() throws JSONException {
        ReportableError error = new ReportableError(CRASH, new Formatter());

        assertEquals(CrashReporter.CrashType.NATIVE_CRASH, error.getCrashType());
        assertEquals(List.of("#00 pc 1f", "2"), error.getStackTrace());
        assertEquals("2024-05-01T12:30:00.250Z", error.getTimeStamp());
        // The timestamp text becomes epoch milliseconds that keep the .250 fraction, giving
        // 1714566600250.
        assertEquals(Long.valueOf(1714566600250L), error.getTimeStampMS());
        // Only the signal (11) and the pid (42, the fourth argument) come from the data; the seven
        // other SignalInfo fields stay null.
        assertEquals(new SignalInfo(11, null, null, 42, null, null, null, null, null), error.getSignalInfo());
        // toString names signal 11 SIGSEGV, following the POSIX numbering.
        assertTrue(error.toString().contains("name='SIGSEGV'"));
        // Breadcrumbs are kept as the raw JSON array text, not parsed into objects.
        assertEquals("[{\"message\":\"m\"}]", error.getBreadCrumbs());
        assertEquals(error, new ReportableError(new JSONObject(CRASH), new Formatter()));
    }

    @Test
    public void crashWithoutSignalOrValidTimestampStillParses() throws JSONException {
        // A stacktrace given as a single string becomes a one-item list. An unparseable timestamp
        // leaves both the text and the milliseconds null.
        ReportableError error = new ReportableError(
                "{\"data\":{\"stacktrace\":\"one line\",\"timestamp\":\"yesterday\"}}", new Formatter());

        assertTrue(error.toString().contains("name='UNKNOWN_SIGNAL'"));
        assertEquals(List.of("one line"), error.getStackTrace());
        assertNull(error.getTimeStamp());
        assertNull(error.getTimeStampMS());
        assertNull(error.getBreadCrumbs());
        // With no stacktrace key the list is empty, not null.
        assertEquals(List.of(), new ReportableError("{\"data\":{}}", new Formatter()).getStackTrace());
    }

    @Test(expected = JSONException.class)
    public void crashWithoutDataIsRejected() throws JSONException {
        // A top-level signal without a "data" object is rejected with JSONException.
        new ReportableError("{\"signal\":11}", new Formatter());
    }

    @Test
    public void breadCrumbMergesItsFieldsIntoJson() throws JSONException {
        // count is given as the int 2 but is written as the string "2", so field values are stored
        // as text.
        LoggerFieldsBuilder first = new LoggerFieldsImpl().with("screen", "shop").with("count", 2);
        LoggerFieldsBuilder second = new LoggerFieldsImpl().with("screen", "map");

        // Fields are merged in list order, so the second builder's "screen"="map" overwrites
        // "shop" while "count" is kept.
        JSONObject json = new BreadCrumb("opened", "ui", LogLevel.ERROR, List.of(first, second), new Date(1500L))
                .toJSON(new Formatter());

        assertEquals("opened", json.getString("message"));
        assertEquals("ui", json.getString("category"));
        assertEquals("ERROR", json.getString("level"));
        assertEquals("map", json.getJSONObject("fields").getString("screen"));
        assertEquals("2", json.getJSONObject("fields").getString("count"));
        // new Date(1500) is written as 1.5 s past the epoch in UTC, hence "00:00:01.500Z".
        assertEquals("1970-01-01T00:00:01.500Z", json.getString("timestamp"));
        // With a null category, level and fields list, an empty "fields" object is still written.
        assertEquals(0, new BreadCrumb("m", null, null, null, new Date(0)).toJSON(new Formatter())
                .getJSONObject("fields").length());
    }
}
