/*
 * Reads a user record from JSON into read-only fields and, unlike most DTOs here, has no toJSON.
 * "installId", "type" and "redownload" are required.
 */
package io.belriza;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class DTOAttributionOutputUser {
    private final UUID installId;
    private final Integer testGroup;
    private final String type;
    private final boolean redownload;

    DTOAttributionOutputUser(JSONObject source) throws JSONException {
        // A malformed UUID string makes UUID.fromString throw IllegalArgumentException, not
        // JSONException.
        this.installId = UUID.fromString(source.getString("installId"));
        this.type = source.getString("type");

        // An absent key and an explicit JSON null both give a null testGroup. The NULL check keeps
        // getInt from throwing on null.
        if (source.has("testGroup") && source.get("testGroup") != JSONObject.NULL) {
            this.testGroup = source.getInt("testGroup");
        } else {
            this.testGroup = null;
        }

        this.redownload = source.getBoolean("redownload");
    }

    UUID getInstallId() {
        return installId;
    }

    Integer getTestGroup() {
        return testGroup;
    }

    String getType() {
        return type;
    }

    boolean isRedownload() {
        return redownload;
    }
}
