/*
 * Wraps a secret string in a SetIntegritySecret request, paired with a Unit channel that signals
 * completion only, with no result.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal class SetIntegritySecretOperation(private val secret: String) :
    (Channel<Unit>) -> DatabaseOperation {
    override fun invoke(response: Channel<Unit>): DatabaseOperation {
        return DatabaseOperation.SetIntegritySecret(secret, response)
    }
}
