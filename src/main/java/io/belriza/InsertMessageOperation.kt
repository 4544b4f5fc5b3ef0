/*
 * Wraps one LogMessageEntity in an InsertMessage request, paired with a Unit channel that carries
 * only completion, not a generated id.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class InsertMessageOperation(private val message: LogMessageEntity) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.InsertMessage(message = message, response = response)
    }
}
