/*
 * Narrows a shared DatabaseInterface to the metric calls, forwarding each unchanged; like the
 * message wrapper it offers date-based deletion and no separate mark call.
 */
package io.belriza

internal class MetricDatabaseWrapper(
    private val databaseInterface: DatabaseInterface,
    private val closer: AutoCloseable
) : DatabaseMetricInterface {
    /**
     * The cutoff is a time in milliseconds and is passed on without checks, so zero or negative
     * values reach the database as given.
     */
    override suspend fun deleteByDateMetric(cutoffMS: Long) {
        databaseInterface.deleteByDateMetric(cutoffMS)
    }

    override suspend fun deleteByIdMetric(idList: List<Long>) {
        databaseInterface.deleteByIdMetric(idList)
    }

    override suspend fun getNextBatchAndMarkTransactionMetric(batchSize: Int): List<TrackMetric> {
        return databaseInterface.getNextBatchAndMarkTransactionMetric(batchSize)
    }

    override suspend fun insertMetric(metric: LogMetricEntity) {
        databaseInterface.insertMetric(metric)
    }

    override suspend fun unMarkMetric(idList: List<Long>) {
        databaseInterface.unMarkMetric(idList)
    }

    /**
     * Close acts only on the supplied closer, not on databaseInterface directly.
     */
    override fun close() {
        closer.close()
    }
}
