/*
 * Requests to the database. Each request pairs its arguments with its own response Channel, and
 * the requester receives from that channel to get the reply. The set covers inserts, deletes,
 * batch fetches that also mark, marking and unmarking by id, and the integrity secret and its sent
 * flag. Because the class is sealed, an exhaustive when over it must cover every subclass, so
 * adding a request forces each handler to deal with it.
 */
package io.belriza.database

import io.belriza.LogMessageEntity
import io.belriza.LogMetricEntity
import io.belriza.TrackEvent
import io.belriza.TrackMessage
import io.belriza.TrackMetric
import io.belriza.UserEventEntity
import kotlinx.coroutines.channels.Channel

/**
 * A request to the database, answered on its response channel.
 */
internal sealed class DatabaseOperation {
    class InsertEvent(val event: UserEventEntity, val response: Channel<Unit>) : DatabaseOperation()
    class InsertMessage(val message: LogMessageEntity, val response: Channel<Unit>) : DatabaseOperation()
    class InsertMetric(val metric: LogMetricEntity, val response: Channel<Unit>) : DatabaseOperation()
    /**
     * Both selectors are nullable, so one request type serves deletion by id list and deletion by
     * cutoff time in milliseconds.
     */
    class DeleteEvent(val idList: List<Long>?, val cutoffMS: Long?, val response: Channel<Unit>) : DatabaseOperation()
    class DeleteMessage(val idList: List<Long>?, val cutoffMS: Long?, val response: Channel<Unit>) : DatabaseOperation()
    class DeleteMetric(val idList: List<Long>?, val cutoffMS: Long?, val response: Channel<Unit>) : DatabaseOperation()
    /**
     * Fetching and marking travel as one request. batchSize is the requested length of the list
     * answered on the channel.
     */
    class GetNextBatchAndMarkEvent(val batchSize: Int, val response: Channel<List<TrackEvent>>) : DatabaseOperation()
    class GetNextBatchAndMarkMessage(val batchSize: Int, val response: Channel<List<TrackMessage>>) : DatabaseOperation()
    class GetNextBatchAndMarkMetric(val batchSize: Int, val response: Channel<List<TrackMetric>>) : DatabaseOperation()
    /**
     * Only events have a separate mark request; messages and metrics are marked only through their
     * batch fetch.
     */
    class MarkEvent(val idList: List<Long>, val response: Channel<Unit>) : DatabaseOperation()
    class UnMarkEvent(val idList: List<Long>, val response: Channel<Unit>) : DatabaseOperation()
    class UnMarkMessage(val idList: List<Long>, val response: Channel<Unit>) : DatabaseOperation()
    class UnMarkMetric(val idList: List<Long>, val response: Channel<Unit>) : DatabaseOperation()
    /**
     * The integrity secret and its sent flag are read and written through these four requests. The
     * secret reply is nullable, so callers must handle a missing secret.
     */
    class GetIntegritySecret(val response: Channel<String?>) : DatabaseOperation()
    class IsIntegrityTokenSent(val response: Channel<Boolean>) : DatabaseOperation()
    class SetIntegritySecret(val secret: String, val response: Channel<Unit>) : DatabaseOperation()
    class SetIntegrityTokenSent(val isSent: Boolean, val response: Channel<Unit>) : DatabaseOperation()
}
