/*
 * Pairs an install id with a custom user id and writes both as strings under the same names. A
 * null value drops its key from the output instead of writing null.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOPublishCustomUserIdRequest implements JSONEncodable {
    private final String installId;
    private final String customUserId;

    DTOPublishCustomUserIdRequest(String installId, String customUserId) {
        this.installId = installId;
        this.customUserId = customUserId;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("installId", installId);
        json.put("customUserId", customUserId);

        return json;
    }
}
