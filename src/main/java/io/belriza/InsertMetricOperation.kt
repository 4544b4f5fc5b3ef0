/*
 * Wraps one LogMetricEntity in an InsertMetric request, paired with a Unit channel that carries
 * only completion, not a generated id.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class InsertMetricOperation(private val metric: LogMetricEntity) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.InsertMetric(metric = metric, response = response)
    }
}
