/*
 * Holds the metric section's rule list. The constructor turns each element of an optional "rules"
 * array into a rule DTO, and toJSON turns them back into an array in the same order.
 */
package io.belriza;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DTOAttributionOutputSdkMetric implements JSONEncodable {
    private final List<DTOAttributionOutputSdkRule> rules;

    DTOAttributionOutputSdkMetric(JSONObject source) throws JSONException {
        ArrayList<DTOAttributionOutputSdkRule> rules = new ArrayList<DTOAttributionOutputSdkRule>();

        // A missing "rules" key gives an empty list, but toJSON always writes "rules". An input
        // without the key therefore comes back as "rules": [].
        if (source.has("rules")) {
            final JSONArray sourceRules = source.getJSONArray("rules");

            for (int i = 0; i < sourceRules.length(); i++) {
                rules.add(new DTOAttributionOutputSdkRule(sourceRules.getJSONObject(i)));
            }
        }

        this.rules = rules;
    }

    /**
     * Returns the list built in the constructor itself, not a copy, so changes made through it
     * change what toJSON writes.
     */
    List<DTOAttributionOutputSdkRule> getRules() {
        return rules;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray jsonRules = new JSONArray();

        for (DTOAttributionOutputSdkRule rule : rules) {
            jsonRules.put(rule.toJSON(formatter));
        }

        json.put("rules", jsonRules);

        return json;
    }
}
