/*
 * Suspending storage for three queues (user events, log messages and metrics), plus an integrity
 * secret and a flag for whether its token was sent. Rows go in through insert and come out in
 * batches through getNextBatchAndMarkTransaction, which marks them. markEvent and the unMark
 * methods take row ids to set or clear that mark, and deleteById removes rows. Messages and
 * metrics can also be deleted by date against a cutoff.
 */
package io.belriza

/**
 * The SDK's shared database, which the Database*Wrapper views narrow down.
 */
internal interface DatabaseInterface {
    suspend fun getIntegritySecret(): String?
    suspend fun isIntegrityTokenSent(): Boolean
    suspend fun setIntegritySecret(secret: String)
    suspend fun setIntegrityTokenSent(isSent: Boolean)

    suspend fun insertEvent(event: UserEventEntity)
    suspend fun markEvent(idList: List<Long>)
    suspend fun unMarkEvent(idList: List<Long>)
    suspend fun deleteByIdEvent(idList: List<Long>)
    suspend fun getNextBatchAndMarkTransactionEvent(batchSize: Int): List<TrackEvent>

    suspend fun insertMessage(message: LogMessageEntity)
    suspend fun unMarkMessage(idList: List<Long>)
    suspend fun deleteByIdMessage(idList: List<Long>)
    suspend fun deleteByDateMessage(cutoffMS: Long)
    suspend fun getNextBatchAndMarkTransactionMessage(batchSize: Int): List<TrackMessage>

    suspend fun insertMetric(metric: LogMetricEntity)
    suspend fun unMarkMetric(idList: List<Long>)
    suspend fun deleteByIdMetric(idList: List<Long>)
    suspend fun deleteByDateMetric(cutoffMS: Long)
    suspend fun getNextBatchAndMarkTransactionMetric(batchSize: Int): List<TrackMetric>
}
