/*
 * Describes a user through device, advertiser, tracking, country and locale values plus user and
 * install UUIDs, and writes them as one JSON object.
 */
package io.belriza;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class DTOUserEventUser implements JSONEncodable {
    private final String deviceId;
    private final String advertiserId;
    private final String trackingId;
    private final String trackingProvider;
    private final String countryIso;
    private final String localeCode;
    private final UUID userId;
    private final UUID installId;

    DTOUserEventUser(
            String deviceId,
            String advertiserId,
            String trackingId,
            String trackingProvider,
            String countryIso,
            String localeCode,
            UUID userId,
            UUID installId
    ) {
        this.deviceId = deviceId;
        this.advertiserId = advertiserId;
        this.trackingId = trackingId;
        this.trackingProvider = trackingProvider;
        this.countryIso = countryIso;
        this.localeCode = localeCode;
        this.userId = userId;
        this.installId = installId;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("deviceId", this.deviceId);
        // advertiserId, trackingId, countryIso and localeCode turn null into an explicit JSON
        // null, so their keys are always present. deviceId and trackingProvider have no such
        // guard, so a null value drops its key.
        json.put("advertiserId", this.advertiserId != null ? this.advertiserId : JSONObject.NULL);
        json.put("trackingId", this.trackingId != null ? this.trackingId : JSONObject.NULL);
        json.put("trackingProvider", this.trackingProvider);
        json.put("countryIso", this.countryIso != null ? this.countryIso : JSONObject.NULL);
        json.put("localeCode", this.localeCode != null ? this.localeCode : JSONObject.NULL);
        // Both UUIDs must be non-null, since toString is called on them, and they are written in
        // the standard hyphenated string form.
        json.put("userId", this.userId.toString());
        json.put("installId", this.installId.toString());

        return json;
    }
}
