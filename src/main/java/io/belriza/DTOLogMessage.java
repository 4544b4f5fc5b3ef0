/*
 * Holds one log entry: its level, text, a JSON object of extra fields and a timestamp. It
 * serializes the level as its string form and formats the timestamp through the shared formatter.
 */
package io.belriza;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class DTOLogMessage implements JSONEncodable {
    private final LogLevel level;

    private final String message;

    private final JSONObject fields;

    private final Date timestamp;

    /**
     * The copy shares the fields object and the Date with the original rather than cloning them.
     */
    DTOLogMessage(DTOLogMessage other) {
        this.level = other.level;
        this.message = other.message;
        this.fields = other.fields;
        this.timestamp = other.timestamp;
    }

    DTOLogMessage(LogLevel level, String message, JSONObject fields, Date timestamp) {
        this.level = level;
        this.message = message;
        this.fields = fields;
        this.timestamp = timestamp;
    }

    JSONObject getFields() {
        return fields;
    }

    LogLevel getLevel() {
        return level;
    }

    String getMessage() {
        return message;
    }

    protected Date getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // level must be non-null, since toString is called on it.
        json.put("level", this.level.toString());
        json.put("message", this.message);
        // A null fields object or message makes put drop that key rather than write null.
        json.put("fields", this.fields);
        json.put("timestamp", formatter.formatDateMilliseconds(this.timestamp));

        return json;
    }
}
