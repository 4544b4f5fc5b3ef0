/*
 * Builds a DeleteMetric request from a cutoff time in milliseconds, passing a null idList so only
 * the cutoff is given, plus the response channel.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class DeleteMetricByDateOperation(
    private val cutoffMS: Long
) : (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.DeleteMetric(idList = null, cutoffMS = cutoffMS, response = response)
    }
}
