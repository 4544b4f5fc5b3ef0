/*
 * Builds a GetNextBatchAndMarkMetric request carrying a fixed batch size and the channel typed to
 * receive the resulting list of TrackMetric.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class GetNextBatchAndMarkMetricOperation(private val batchSize: Int) :
    (Channel<List<TrackMetric>>) -> DatabaseOperation {
    override fun invoke(response: Channel<List<TrackMetric>>): DatabaseOperation {
        return DatabaseOperation.GetNextBatchAndMarkMetric(batchSize = batchSize, response = response)
    }
}
