/*
 * Pairs each IP protocol constant with a fixed Metric, set once by the constructor and read back
 * through getClaimDurationMetric.
 */
package io.belriza;

/**
 * IP versions an IP claim can be fetched for, each with the metric its fetch time goes to.
 */
public enum IPProtocol {
    ;

    private final Metric claimDurationMetric;

    IPProtocol(Metric claimDurationMetric) {
        this.claimDurationMetric = claimDurationMetric;
    }

    public Metric getClaimDurationMetric() {
        return claimDurationMetric;
    }
}
