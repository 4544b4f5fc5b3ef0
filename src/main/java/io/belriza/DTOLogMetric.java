/*
 * Holds one metric sample: its name, dimensions, numeric value, unit and timestamp. It writes them
 * as one JSON object, with the timestamp formatted by the shared formatter.
 */
package io.belriza;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class DTOLogMetric implements JSONEncodable {
    private final String metric;

    private final JSONObject dimensions;

    private final double value;

    private final String unit;

    private final Date timestamp;

    /**
     * Shallow copy: the dimensions object and the timestamp are the same instances as in the
     * original.
     */
    DTOLogMetric(DTOLogMetric other) {
        this.metric = other.metric;
        this.dimensions = other.dimensions;
        this.value = other.value;
        this.unit = other.unit;
        this.timestamp = other.timestamp;
    }

    DTOLogMetric(String metric, JSONObject dimensions, double value, String unit, Date timestamp) {
        this.metric = metric;
        this.dimensions = dimensions;
        this.value = value;
        this.unit = unit;
        this.timestamp = timestamp;
    }

    JSONObject getDimensions() {
        return dimensions;
    }

    String getMetric() {
        return metric;
    }

    protected Date getTimestamp() {
        return timestamp;
    }

    protected String getUnit() {
        return unit;
    }

    protected double getValue() {
        return value;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("metric", this.metric);
        json.put("dimensions", this.dimensions);
        // put with a double throws JSONException for NaN or infinite values. Because DTOLogInput
        // serializes every metric in one pass, one such value aborts the whole log body.
        json.put("value", this.value);
        // A null unit, metric name or dimensions drops that key, because put with null removes it.
        json.put("unit", this.unit);
        json.put("timestamp", formatter.formatDateMilliseconds(this.timestamp));

        return json;
    }
}
