/*
 * Carries either an integrity token or an error code and message, together with an install
 * instance id, and writes them as one JSON object.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOIntegrityToken implements JSONEncodable {
    private final String integrityToken;
    private final String installInstanceId;
    private final Integer errorCode;
    private final String errorMessage;

    DTOIntegrityToken(String integrityToken, String installInstanceId, Integer errorCode, String errorMessage) {
        this.integrityToken = integrityToken;
        this.installInstanceId = installInstanceId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // Null fields become JSONObject.NULL, so the key stays present with a JSON null. A plain
        // null would make put remove the key instead, which is what happens to installInstanceId
        // on the next line.
        json.put("integrityToken", integrityToken != null ? integrityToken : JSONObject.NULL);
        json.put("installInstanceId", installInstanceId);
        json.put("errorCode", errorCode != null ? errorCode : JSONObject.NULL);
        json.put("errorMessage", errorMessage != null ? errorMessage : JSONObject.NULL);

        return json;
    }
}
