/*
 * A suspending, closeable storage contract in which batches come back as (Long id, entity) pairs
 * that are later unmarked or deleted by id.
 */
package io.belriza

internal interface EntityRepository : AutoCloseable {
    suspend fun fetchNextBatchAndMark(limit: Int = 100): List<Pair<Long, Any>>

    suspend fun storeEntity(entity: Any)

    suspend fun unMarkEntitiesById(ids: List<Long>)

    suspend fun deleteEntities(ids: List<Long>)

    suspend fun removeEntitiesByDate(date: Long)
}
