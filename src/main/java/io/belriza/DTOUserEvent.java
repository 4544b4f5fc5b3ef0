/*
 * Assembles the top-level user-event payload: app and SDK versions, a bundle version number, user
 * and device descriptions, and a list of events. toJSON nests each part's own JSON and turns the
 * events into an array. It passes one formatter down, so every date in the tree is rendered the
 * same way.
 */
package io.belriza;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DTOUserEvent implements JSONEncodable {
    private final DTOAppVersion appVersion;
    private final DTOSdkVersion sdkVersion;
    private final int bundleVersion;
    private final DTOUserEventUser user;
    private final DTOUserEventDevice device;
    private final List<DTOUserEventEvent> events;

    DTOUserEvent(
            DTOAppVersion appVersion,
            DTOSdkVersion sdkVersion,
            int bundleVersion,
            DTOUserEventUser user,
            DTOUserEventDevice device,
            List<DTOUserEventEvent> events
    ) {
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.bundleVersion = bundleVersion;
        this.user = user;
        this.device = device;
        // The list is stored as given, not copied, so later changes to it show up in the next
        // toJSON call.
        this.events = events;
    }

    DTOAppVersion getAppVersion() {
        return appVersion;
    }

    int getBundleVersion() {
        return bundleVersion;
    }

    DTOUserEventDevice getDevice() {
        return device;
    }

    List<DTOUserEventEvent> getEvents() {
        return events;
    }

    DTOSdkVersion getSdkVersion() {
        return sdkVersion;
    }

    DTOUserEventUser getUser() {
        return user;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // Every object field and the events list must be non-null, because toJSON calls into each
        // one directly.
        json.put("appVersion", this.appVersion.toJSON(formatter));
        json.put("sdkVersion", this.sdkVersion.toJSON(formatter));
        json.put("bundleVersion", this.bundleVersion);
        json.put("user", this.user.toJSON(formatter));
        json.put("device", this.device.toJSON(formatter));

        JSONArray jsonEvents = new JSONArray();

        // Events keep their list order in the array, and an empty list gives "events": [].
        for (DTOUserEventEvent event : events) {
            jsonEvents.put(event.toJSON(formatter));
        }

        json.put("events", jsonEvents);

        return json;
    }
}
