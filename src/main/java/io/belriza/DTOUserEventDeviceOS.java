/*
 * Writes the OS name and version as a JSON object under those keys, for example
 * {"name":"Android","version":"14"}, both kept as strings.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operating system of the device, sent with user events.
 */
class DTOUserEventDeviceOS implements JSONEncodable {
    private final String name;
    private final String version;

    DTOUserEventDeviceOS(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // A null name or version drops that key, because JSONObject.put with null removes the
        // mapping.
        json.put("name", this.name);
        json.put("version", this.version);

        return json;
    }
}
