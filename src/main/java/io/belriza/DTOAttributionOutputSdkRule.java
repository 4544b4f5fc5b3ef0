/*
 * Holds one rule read from an object whose "rule" string, "drop" boolean and "dimensions" object
 * are all required; getString, getBoolean and getJSONObject throw JSONException when one is
 * missing. toJSON writes the same three keys back.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

class DTOAttributionOutputSdkRule implements JSONEncodable {
    private final String rule;
    private final boolean drop;
    private final JSONObject dimensions;

    DTOAttributionOutputSdkRule(JSONObject source) throws JSONException {
        this.rule = source.getString("rule");
        this.drop = source.getBoolean("drop");
        this.dimensions = source.getJSONObject("dimensions");
    }

    JSONObject getDimensions() {
        return dimensions;
    }

    String getRule() {
        return rule;
    }

    boolean isDrop() {
        return drop;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("rule", this.rule);
        json.put("drop", this.drop);
        // The dimensions object read in the constructor is placed into the output as that same
        // instance.
        json.put("dimensions", this.dimensions);

        return json;
    }
}
