/*
 * Wraps a Boolean flag in a SetIntegrityTokenSent request, so the same class both sets and clears
 * it, with a completion-only channel.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class SetIntegrityTokenSentOperation(private val isSent: Boolean) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.SetIntegrityTokenSent(isSent = isSent, response = response)
    }
}
