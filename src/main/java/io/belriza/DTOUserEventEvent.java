/*
 * Holds one tracked event: its id, name, dimensions, value with optional unit and currency,
 * session id, time and sequence number. It writes them as a flat JSON object. Nulls are handled in
 * two ways: unit and currency become explicit JSON nulls, while a null name, dimensions, sessionId
 * or sequenceNumber drops its key, because put with null removes it.
 */
package io.belriza;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class DTOUserEventEvent implements JSONEncodable {
    private final UUID id;
    private final String name;
    private final JSONObject dimensions;
    private final double value;
    private final MetricUnit unit;
    private final String currency;
    private final String sessionId;
    private final Date happenedAt;

    /**
     * Boxed so it can be null. It has no getter and is read only by the copy constructor and
     * toJSON.
     */
    private final Long sequenceNumber;

    /**
     * Shallow copy: the dimensions object and the happenedAt Date are shared with the original.
     */
    DTOUserEventEvent(DTOUserEventEvent other) {
        this.id = other.id;
        this.name = other.name;
        this.dimensions = other.dimensions;
        this.value = other.value;
        this.unit = other.unit;
        this.currency = other.currency;
        this.sessionId = other.sessionId;
        this.happenedAt = other.happenedAt;
        this.sequenceNumber = other.sequenceNumber;
    }

    DTOUserEventEvent(
            UUID id,
            String name,
            JSONObject dimensions,
            double value,
            MetricUnit unit,
            String currency,
            String sessionId,
            Date happenedAt,
            Long sequenceNumber
    ) {
        this.id = id;
        this.name = name;
        this.dimensions = dimensions;
        this.value = value;
        this.unit = unit;
        this.currency = currency;
        this.sessionId = sessionId;
        this.happenedAt = happenedAt;
        this.sequenceNumber = sequenceNumber;
    }

    String getCurrency() {
        return currency;
    }

    JSONObject getDimensions() {
        return dimensions;
    }

    Date getHappenedAt() {
        return happenedAt;
    }

    String getName() {
        return name;
    }

    String getSessionId() {
        return sessionId;
    }

    MetricUnit getUnit() {
        return unit;
    }

    double getValue() {
        return value;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // id must be non-null, since toString is called on it.
        json.put("id", this.id.toString());
        json.put("name", this.name);
        json.put("dimensions", this.dimensions);
        // put rejects NaN and infinite doubles with JSONException.
        json.put("value", this.value);
        // For example, a null unit with a non-null currency gives "unit": null next to the
        // currency string, so both keys are present.
        json.put("unit", this.unit != null ? this.unit.toString() : JSONObject.NULL);
        json.put("currency", this.currency != null ? this.currency : JSONObject.NULL);
        json.put("sessionId", this.sessionId);
        json.put("happenedAt", formatter.formatDateMilliseconds(this.happenedAt));
        json.put("sequenceNumber", this.sequenceNumber);

        return json;
    }
}
