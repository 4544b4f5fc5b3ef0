package io.belriza;

import java.util.Map;

/**
 * Key/value fields attached to a log entry, which Metric implements.
 */
public interface LoggerFields {
    Map<String, String> getFields();
}
