/*
 * Parses a configuration object that must hold "log", "metric" and "event" objects, building one
 * child DTO for each. toJSON writes the same three keys back, with each child serializing its own
 * rules, so this class only delegates in both directions.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOAttributionOutputSdkConfig implements JSONEncodable {
    private final DTOAttributionOutputSdkLog log;
    private final DTOAttributionOutputSdkMetric metric;
    private final DTOAttributionOutputSdkEvent event;

    DTOAttributionOutputSdkConfig(JSONObject source) throws JSONException {
        // getJSONObject throws JSONException when a key is missing or is not an object, so
        // construction fails as a whole unless all three sections are present.
        this.log = new DTOAttributionOutputSdkLog(source.getJSONObject("log"));
        this.metric = new DTOAttributionOutputSdkMetric(source.getJSONObject("metric"));
        this.event = new DTOAttributionOutputSdkEvent(source.getJSONObject("event"));
    }

    DTOAttributionOutputSdkEvent getEvent() {
        return event;
    }

    DTOAttributionOutputSdkLog getLog() {
        return log;
    }

    DTOAttributionOutputSdkMetric getMetric() {
        return metric;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("log", this.log.toJSON(formatter));
        json.put("metric", this.metric.toJSON(formatter));
        json.put("event", this.event.toJSON(formatter));

        return json;
    }
}
