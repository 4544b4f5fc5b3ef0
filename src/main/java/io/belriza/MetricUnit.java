/*
 * Units a metric value can be expressed in: a count or a duration.
 */
package io.belriza;

public enum MetricUnit {
    COUNT,
    MILLISECONDS,
    SECONDS
}
