/*
 * Builds a GetNextBatchAndMarkEvent request carrying a fixed batch size and the channel typed to
 * receive the resulting list of TrackEvent.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class GetNextBatchAndMarkEventOperation(
    private val batchSize: Int,
) : (Channel<List<TrackEvent>>) -> DatabaseOperation {
    override fun invoke(response: Channel<List<TrackEvent>>): DatabaseOperation {
        return DatabaseOperation.GetNextBatchAndMarkEvent(batchSize = batchSize, response = response)
    }
}
