/*
 * Builds the body for a batch of log messages and metrics. Each one is serialized through its own
 * toJSON into the "messages" and "metrics" arrays, beside the app and SDK versions and a client
 * date. The same formatter is passed to every child, so every date in the body is rendered the
 * same way.
 */
package io.belriza;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DTOLogInput implements JSONEncodable {
    private final Iterable<DTOLogMessage> messages;
    private final Iterable<DTOLogMetric> metrics;
    private final DTOAppVersion appVersion;
    private final DTOSdkVersion sdkVersion;
    private final Date clientDate;

    DTOLogInput(
            Iterable<DTOLogMessage> messages,
            Iterable<DTOLogMetric> metrics,
            DTOAppVersion appVersion,
            DTOSdkVersion sdkVersion,
            Date clientDate
    ) {
        this.messages = messages;
        this.metrics = metrics;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.clientDate = clientDate;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray jsonMessages = new JSONArray();

        // The iterables are walked again on each toJSON call, in their iteration order, and empty
        // ones give empty arrays.
        for (final DTOLogMessage message : this.messages) {
            jsonMessages.put(message.toJSON(formatter));
        }

        json.put("messages", jsonMessages);

        JSONArray jsonMetrics = new JSONArray();

        for (final DTOLogMetric metric : this.metrics) {
            jsonMetrics.put(metric.toJSON(formatter));
        }

        json.put("metrics", jsonMetrics);

        // appVersion and sdkVersion must be non-null, because toJSON is called on them directly. A
        // failure in any child's toJSON aborts the whole body.
        json.put("appVersion", this.appVersion.toJSON(formatter));
        json.put("sdkVersion", this.sdkVersion.toJSON(formatter));

        json.put("clientDate", formatter.formatDateMilliseconds(this.clientDate));

        return json;
    }
}
