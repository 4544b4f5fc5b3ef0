/*
 * Narrows a shared DatabaseInterface to the message calls, forwarding each unchanged; unlike the
 * event wrapper it offers date-based deletion and no separate mark call.
 */
package io.belriza

internal class MessageDatabaseWrapper(
    private val databaseInterface: DatabaseInterface,
    private val closer: AutoCloseable
) : DatabaseMessageInterface {
    /**
     * The cutoff is a time in milliseconds and is passed on without checks, so zero or negative
     * values reach the database as given.
     */
    override suspend fun deleteByDateMessage(cutoffMS: Long) {
        databaseInterface.deleteByDateMessage(cutoffMS)
    }

    override suspend fun deleteByIdMessage(idList: List<Long>) {
        databaseInterface.deleteByIdMessage(idList)
    }

    override suspend fun getNextBatchAndMarkTransactionMessage(batchSize: Int): List<TrackMessage> {
        return databaseInterface.getNextBatchAndMarkTransactionMessage(batchSize)
    }

    override suspend fun insertMessage(message: LogMessageEntity) {
        databaseInterface.insertMessage(message)
    }

    override suspend fun unMarkMessage(idList: List<Long>) {
        databaseInterface.unMarkMessage(idList)
    }

    /**
     * Close acts only on the supplied closer, not on databaseInterface directly.
     */
    override fun close() {
        closer.close()
    }
}
