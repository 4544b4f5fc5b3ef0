/*
 * Builds a DeleteMessage request for a fixed list of ids, with cutoffMS left null, attaching the
 * response channel supplied at each invoke call.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class DeleteMessageByIdOperation(
    private val idList: List<Long>
) : (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.DeleteMessage(idList = idList, cutoffMS = null, response = response)
    }
}
