/*
 * Builds a MarkEvent request for a fixed list of event ids, paired with a Unit channel that
 * signals completion only.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class MarkEventOperation(private val idList: List<Long>) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.MarkEvent(idList = idList, response = response)
    }
}
