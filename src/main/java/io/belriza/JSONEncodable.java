/*
 * Types that render themselves as a JSONObject, shaped by the given Formatter.
 */
package io.belriza;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONEncodable {
    JSONObject toJSON(Formatter formatter) throws JSONException;
}
