/*
 * Builds an UnMarkEvent request for a fixed list of event ids, paired with a Unit channel that
 * signals completion only.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class UnMarkEventOperation(private val idList: List<Long>) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.UnMarkEvent(idList = idList, response = response)
    }
}
