/*
 * Serialises name and code into a JSON object under those keys; for example, name 1.2 and code 12
 * give {"name":"1.2","code":"12"}.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App version sent with uploads.
 */
class DTOAppVersion implements JSONEncodable {
    private final String name;
    private final String code;

    DTOAppVersion(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // JSONObject.put with a null value removes the key, so a null name or code is left out of
        // the output rather than written as null.
        json.put("name", this.name);
        json.put("code", this.code);

        return json;
    }
}
