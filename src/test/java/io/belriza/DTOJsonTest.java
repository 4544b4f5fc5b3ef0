/*
 * Round-trips the DTOs that make up the JSON format through their toJSON(Formatter) methods. The
 * config test parses a source, writes it, then parses and writes that output again, expecting
 * identical text. The upload test builds a user event and a log batch and checks how nulls, enums,
 * dates and optional names are written.
 */
package io.belriza;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DTOJsonTest {
    /**
     * One Formatter is shared by all tests; it writes Dates as UTC text with milliseconds, e.g.
     * new Date(0) becomes "1970-01-01T00:00:00.000Z".
     */
    private final Formatter formatter = new Formatter();

    @Test
    public void sdkConfigRoundTrips() throws JSONException {
        String source = "{\"log\":{\"rules\":[{\"rule\":\"drop-debug\",\"drop\":true,\"dimensions\":{\"level\":\"debug\"}}],"
                + "\"logPercentage\":{\"error\":1.0}},\"metric\":{},\"event\":{\"rules\":[]}}";

        JSONObject written = new DTOAttributionOutputSdkConfig(new JSONObject(source)).toJSON(formatter);

        JSONObject rule = written.getJSONObject("log").getJSONArray("rules").getJSONObject(0);
        assertEquals("drop-debug", rule.getString("rule"));
        assertTrue(rule.getBoolean("drop"));
        assertEquals("debug", rule.getJSONObject("dimensions").getString("level"));
        assertEquals(1.0, written.getJSONObject("log").getJSONObject("logPercentage").getDouble("error"), 0);
        // The source "metric" object has no rules key, yet the written one holds an empty array,
        // so a missing rules list is read as empty.
        assertEquals(0, written.getJSONObject("metric").getJSONArray("rules").length());
        // Feeding the written JSON back in and getting the same string shows the writer's output
        // is accepted by the parser and is stable across passes.
        assertEquals(written.toString(), new DTOAttributionOutputSdkConfig(written).toJSON(formatter).toString());
    }

    @Test(expected = JSONException.class)
    public void sdkConfigWithoutLogPercentageIsRejected() throws JSONException {
        // "log" lacks logPercentage, which the constructor requires, so it throws rather than
        // filling in a default.
        new DTOAttributionOutputSdkConfig(new JSONObject("{\"log\":{},\"metric\":{},\"event\":{}}"));
    }

    @Test
    public void uploadDtosWriteTheirJson() throws JSONException {
        UUID userId = UUID.randomUUID();
        DTOUserEvent event = new DTOUserEvent(new DTOAppVersion("1.0", "1"), new DTOSdkVersion(4, 6, 1, null), 7,
                new DTOUserEventUser("device", null, null, "provider", null, "de", userId, userId),
                new DTOUserEventDevice(ConnectionType.WIFI, new DTOUserEventDeviceOS("Android", "15"), new Date(0)),
                List.of(new DTOUserEventEvent(userId, "purchase", new JSONObject(), 1.5, TimeUnitGroup.SECONDS.toUnit(),
                        "EUR", null, new Date(1000), 3L)));

        JSONObject json = event.toJSON(formatter);

        // A null version name leaves the key out entirely; the log batch below, built with
        // "4.6.1", writes it.
        assertFalse(json.getJSONObject("sdkVersion").has("name"));
        assertEquals(7, json.getInt("bundleVersion"));
        // A null advertiserId is written as an explicit JSON null, unlike the omitted name key.
        assertTrue(json.getJSONObject("user").isNull("advertiserId"));
        assertEquals(userId.toString(), json.getJSONObject("user").getString("installId"));
        assertEquals("WIFI", json.getJSONObject("device").getString("connectionType"));
        assertEquals("1970-01-01T00:00:00.000Z", json.getJSONObject("device").getString("date"));
        JSONObject written = json.getJSONArray("events").getJSONObject(0);
        // The unit from TimeUnitGroup.SECONDS.toUnit() is written by its enum name.
        assertEquals("SECONDS", written.getString("unit"));
        // The null session id is dropped rather than written as null.
        assertFalse(written.has("sessionId"));
        assertEquals(3L, written.getLong("sequenceNumber"));

        JSONObject logs = new DTOLogInput(List.of(new DTOLogMessage(LogLevel.WARN, "slow", null, new Date(0))),
                List.of(new DTOLogMetric("latency", null, 12.0, "MILLISECONDS", new Date(0))),
                new DTOAppVersion("1.0", "1"), new DTOSdkVersion(4, 6, 1, "4.6.1"), new Date(0)).toJSON(formatter);
        assertEquals("WARN", logs.getJSONArray("messages").getJSONObject(0).getString("level"));
        // A log message with null fields has no "fields" key at all.
        assertFalse(logs.getJSONArray("messages").getJSONObject(0).has("fields"));
        assertEquals(12.0, logs.getJSONArray("metrics").getJSONObject(0).getDouble("value"), 0);
        assertEquals("4.6.1", logs.getJSONObject("sdkVersion").getString("name"));
    }
}
