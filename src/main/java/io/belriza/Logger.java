/*
 * The sink the SDK writes to: debug lines with fields, errors with or without a cause, and metric
 * values with fields.
 */
package io.belriza;

/**
 * Logging sink the app hands to the SDK.
 */
public interface Logger {
    void debug(String message, LoggerFields fields);

    void error(String message);

    void error(String message, Throwable throwable);

    void publishMetric(Metric metric, long value, LoggerFields fields);
}
