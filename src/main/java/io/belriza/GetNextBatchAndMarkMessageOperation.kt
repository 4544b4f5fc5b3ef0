/*
 * Builds a GetNextBatchAndMarkMessage request carrying a fixed batch size and the channel typed to
 * receive the resulting list of TrackMessage.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class GetNextBatchAndMarkMessageOperation(private val batchSize: Int) :
    (Channel<List<TrackMessage>>) -> DatabaseOperation {
    override fun invoke(response: Channel<List<TrackMessage>>): DatabaseOperation {
        return DatabaseOperation.GetNextBatchAndMarkMessage(batchSize = batchSize, response = response)
    }
}
