/*
 * Describes a device as its connection type, its operating system and a date. toJSON writes the
 * connection type as its string form, the OS through its own toJSON, and the date through the
 * shared formatter.
 */
package io.belriza;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class DTOUserEventDevice implements JSONEncodable {
    private final ConnectionType connectionType;
    private final DTOUserEventDeviceOS os;
    private final Date date;

    DTOUserEventDevice(
            ConnectionType connectionType,
            DTOUserEventDeviceOS os,
            Date date
    ) {
        this.connectionType = connectionType;
        this.os = os;
        this.date = date;
    }

    @Override
    public JSONObject toJSON(Formatter formatter) throws JSONException {
        JSONObject json = new JSONObject();

        // connectionType and os must be non-null, because toString and toJSON are called on them.
        json.put("connectionType", this.connectionType.toString());
        json.put("os", this.os.toJSON(formatter));
        json.put("date", formatter.formatDateMilliseconds(this.date));

        return json;
    }
}
