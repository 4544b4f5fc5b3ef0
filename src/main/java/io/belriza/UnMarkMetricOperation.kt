/*
 * Builds an UnMarkMetric request for a fixed list of metric ids, paired with a Unit channel that
 * signals completion only.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class UnMarkMetricOperation(private val idList: List<Long>) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.UnMarkMetric(idList = idList, response = response)
    }
}
