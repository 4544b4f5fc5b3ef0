/*
 * Narrows a shared DatabaseInterface to the event calls (insert, batch fetch with marking, mark,
 * unmark and delete by id), forwarding each one unchanged.
 */
package io.belriza

internal class EventDatabaseWrapper(
    private val databaseInterface: DatabaseInterface,
    private val closer: AutoCloseable
) : DatabaseEventInterface {
    override suspend fun deleteByIdEvent(idList: List<Long>) {
        databaseInterface.deleteByIdEvent(idList)
    }

    /**
     * The batch size is forwarded exactly as given; this layer does no bounds check on zero or
     * negative values.
     */
    override suspend fun getNextBatchAndMarkTransactionEvent(batchSize: Int): List<TrackEvent> {
        return databaseInterface.getNextBatchAndMarkTransactionEvent(batchSize)
    }

    override suspend fun insertEvent(event: UserEventEntity) {
        databaseInterface.insertEvent(event)
    }

    override suspend fun markEvent(idList: List<Long>) {
        databaseInterface.markEvent(idList)
    }

    override suspend fun unMarkEvent(idList: List<Long>) {
        databaseInterface.unMarkEvent(idList)
    }

    /**
     * Close acts only on the supplied closer, not on databaseInterface directly.
     */
    override fun close() {
        closer.close()
    }
}
