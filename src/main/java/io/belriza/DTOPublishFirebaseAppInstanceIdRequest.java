/*
 * Pairs a "uuid" string with a Firebase app instance id and writes them as a two-key JSON object.
 * Either value left null is omitted, since put with null removes the key.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOPublishFirebaseAppInstanceIdRequest implements JSONEncodable {
    private final String uuid;

    private final String firebaseInstanceId;

    DTOPublishFirebaseAppInstanceIdRequest(String uuid, String firebaseInstanceId) {
        this.uuid = uuid;
        this.firebaseInstanceId = firebaseInstanceId;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("uuid", this.uuid);
        json.put("firebaseInstanceId", this.firebaseInstanceId);

        return json;
    }
}
