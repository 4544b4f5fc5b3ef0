/*
 * Wraps one UserEventEntity in an InsertEvent request, paired with a Unit channel that carries
 * only completion, not a result.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class InsertEventOperation(private val event: UserEventEntity) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.InsertEvent(event = event, response = response)
    }
}
