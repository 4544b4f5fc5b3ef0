/*
 * A copied DTOLogMetric paired with a store id, which is -1 when none is supplied.
 */
package io.belriza;

class LogStoreMetric extends DTOLogMetric {
    private final long id;

    LogStoreMetric(long id, DTOLogMetric metric) {
        super(metric);
        this.id = id;
    }

    LogStoreMetric(DTOLogMetric metric) {
        super(metric);
        this.id = -1;
    }

    public long getId() {
        return id;
    }
}
