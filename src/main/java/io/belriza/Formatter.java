/*
 * A new SimpleDateFormat is made per call, so no format instance, with its mutable state, is
 * shared between threads.
 */
package io.belriza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and parses dates as ISO 8601 in UTC with milliseconds, e.g. 2024-05-01T12:30:00.250Z.
 */
public class Formatter {
    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public String formatDateMilliseconds(Date date) {
        return dateFormat().format(date);
    }

    /**
     * Throws ParseException for text in another form, and NullPointerException for null.
     */
    public Date parseDate(String text) throws ParseException {
        // Z must appear literally, so an offset such as +02:00 fails, while parse ignores any
        // trailing text after a match.
        return dateFormat().parse(text);
    }
}
