/*
 * Holds a metric name, its unit and read-only default dimensions, and getFields exposes those
 * dimensions as logging fields. The shorter constructors default to no dimensions, and the
 * one-argument form also defaults to COUNT.
 */
package io.belriza;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Metric implements LoggerFields {

    private final String metric;
    private final Map<String, String> defaultDimensions;
    private final MetricUnit unit;

    Metric(String metric) {
        this(metric, Collections.emptyMap(), MetricUnit.COUNT);
    }

    Metric(String metric, MetricUnit unit) {
        this(metric, Collections.emptyMap(), unit);
    }

    Metric(String metric, Map<String, String> defaultDimensions, MetricUnit unit) {
        this.metric = metric;
        // Copying and then wrapping the map means later changes to the caller's map never show
        // here. An empty input becomes the shared empty map, and a null map throws at isEmpty.
        this.defaultDimensions = defaultDimensions.isEmpty() ?
                Collections.emptyMap() :
                Collections.unmodifiableMap(new HashMap<>(defaultDimensions));
        this.unit = unit;
    }


    public Map<String, String> getFields() {
        return getDefaultDimensions();
    }

    public String getMetric() {
        return metric;
    }

    public Map<String, String> getDefaultDimensions() {
        return defaultDimensions;
    }


    public MetricUnit getUnit() {
        return unit;
    }
}
