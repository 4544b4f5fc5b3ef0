package io.belriza;

/**
 * Limits the choice to milliseconds and seconds; each constant prints the same text as its MetricUnit.
 */
public enum TimeUnitGroup {
    MILLISECONDS(MetricUnit.MILLISECONDS),
    SECONDS(MetricUnit.SECONDS);

    private TimeUnitGroup(MetricUnit base) {
        this.base = base;
    }

    private final MetricUnit base;

    MetricUnit toUnit() {
        return base;
    }

    @Override
    public String toString() {
        return base.toString();
    }
}
