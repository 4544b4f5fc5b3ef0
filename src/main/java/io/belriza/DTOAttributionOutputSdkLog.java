/*
 * Parses the log section. An optional "rules" array becomes rule DTOs, as in the event and metric
 * sections, and a required "logPercentage" object becomes a map from each of its keys to a double.
 * toJSON writes both back, with rules in their original order.
 */
package io.belriza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DTOAttributionOutputSdkLog implements JSONEncodable {
    private final List<DTOAttributionOutputSdkRule> rules;
    private final Map<String, Double> logPercentage;

    DTOAttributionOutputSdkLog(JSONObject source) throws JSONException {
        ArrayList<DTOAttributionOutputSdkRule> rules = new ArrayList<DTOAttributionOutputSdkRule>();

        // An absent "rules" gives an empty list, which toJSON later writes as an empty array.
        if (source.has("rules")) {
            final JSONArray sourceRules = source.getJSONArray("rules");

            for (int i = 0; i < sourceRules.length(); i++) {
                rules.add(new DTOAttributionOutputSdkRule(sourceRules.getJSONObject(i)));
            }
        }

        this.rules = rules;

        this.logPercentage = new HashMap<String, Double>();

        // Unlike "rules", this key is required: getJSONObject throws JSONException when it is
        // missing, while an empty object gives an empty map.
        final JSONObject sourceSdkPercent = source.getJSONObject("logPercentage");

        for (Iterator<String> it = sourceSdkPercent.keys(); it.hasNext(); ) {
            final String key = it.next();

            // getDouble throws JSONException for a value it cannot read as a number, and an
            // integer such as 10 is stored as 10.0.
            this.logPercentage.put(key, sourceSdkPercent.getDouble(key));
        }
    }

    Map<String, Double> getLogPercentage() {
        return logPercentage;
    }

    List<DTOAttributionOutputSdkRule> getRules() {
        return rules;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray jsonRules = new JSONArray();

        for (DTOAttributionOutputSdkRule rule : this.rules) {
            jsonRules.put(rule.toJSON(formatter));
        }

        json.put("rules", jsonRules);

        JSONObject jsonLogPercentage = new JSONObject();

        // Entries come from a HashMap, so the output key order need not follow the input; JSON
        // objects carry no order anyway.
        for (Map.Entry<String, Double> entry : this.logPercentage.entrySet()) {
            jsonLogPercentage.put(entry.getKey(), entry.getValue());
        }

        json.put("logPercentage", jsonLogPercentage);

        return json;
    }
}
