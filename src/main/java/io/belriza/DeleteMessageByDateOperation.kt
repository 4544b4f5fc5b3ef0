/*
 * Builds a DeleteMessage request from a cutoff time in milliseconds, passing a null idList so only
 * the cutoff is given, plus the caller's response channel.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class DeleteMessageByDateOperation(
    private val cutoffMS: Long
) : (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.DeleteMessage(idList = null, cutoffMS = cutoffMS, response = response)
    }
}
