/*
 * Reads a response whose "ip", "type" and "token" strings are all required; getString throws
 * JSONException when one is missing. toJSON writes the same three keys, so a parsed response
 * serializes back to the same shape.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOSignIPResponse implements JSONEncodable {
    private final String ip;
    private final String type;
    private final String token;

    DTOSignIPResponse(JSONObject source) throws JSONException {
        this.ip = source.getString("ip");
        this.type = source.getString("type");
        this.token = source.getString("token");
    }

    String getIp() {
        return ip;
    }

    String getToken() {
        return token;
    }

    String getType() {
        return type;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("ip", this.ip);
        json.put("type", this.type);
        json.put("token", this.token);

        return json;
    }
}
