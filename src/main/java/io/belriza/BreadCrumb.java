/*
 * Immutable log breadcrumb that turns itself into JSON through toJSON, flattening any number of
 * LoggerFields maps into one nested object and rendering the timestamp with the caller's
 * Formatter. The constructor only stores the references it is given, without copying or validating
 * them.
 */
package io.belriza;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BreadCrumb implements JSONEncodable {

    private final String message;
    private final String category;
    private final LogLevel level;
    private final List<LoggerFields> fields;
    private final Date timeStamp;

    public BreadCrumb(String message, String category, LogLevel level, List<LoggerFields> fields, Date timeStamp) {
        this.message = message;
        this.category = category;
        this.level = level;
        this.fields = fields;
        this.timeStamp = timeStamp;
    }

    /**
     * Copies every entry of one LoggerFields map into json; a key already present is overwritten,
     * so when several LoggerFields share a key the last one in the list wins. A null loggingFields
     * throws NullPointerException.
     */
    private void addFields(JSONObject json, LoggerFields loggingFields) throws JSONException {
        Map<String, String> loggerFields = loggingFields.getFields();

        for(Map.Entry<String, String> entry:loggerFields.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public JSONObject toJSON(Formatter format) throws JSONException {
        JSONObject json = new JSONObject();

        // With org.json, putting a null value removes the key, so a null message or category
        // leaves that key out of the output.
        json.put("message", this.message);
        json.put("category", this.category);
        json.put("level", this.level);

        JSONObject fields = new JSONObject();

        // A null list still yields an empty fields object rather than a missing key; e.g. the list
        // [{a:"1"}, {a:"2", b:"3"}] produces {"a":"2","b":"3"}.
        if (this.fields != null) {
            for (LoggerFields field : this.fields) {
                this.addFields(fields, field);
            }
        }

        json.put("fields", fields);

        // The Formatter decides the rendered precision and format; the stored Date is passed
        // through as is.
        json.put("timestamp", format.formatDateMilliseconds(timeStamp));

        return json;
    }

    @Override
    public String toString() {
        return "BreadCrumb{" +
                "message='" + message + '\'' +
                ", category='" + category + '\'' +
                ", level=" + level +
                ", fields=" + fields +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
