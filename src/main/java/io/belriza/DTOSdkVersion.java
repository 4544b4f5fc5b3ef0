/*
 * Holds an SDK version as major, minor and patch numbers plus a name, and writes them as four
 * keys. For example, 1, 4 and 2 give "major":1, "minor":4, "patch":2, and a null name drops the
 * "name" key.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOSdkVersion implements JSONEncodable {
    private final int major;
    private final int minor;
    private final int patch;
    private final String name;

    DTOSdkVersion(
            int major,
            int minor,
            int patch,
            String name
    ) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.name = name;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("major", this.major);
        json.put("minor", this.minor);
        json.put("patch", this.patch);
        json.put("name", this.name);

        return json;
    }
}
