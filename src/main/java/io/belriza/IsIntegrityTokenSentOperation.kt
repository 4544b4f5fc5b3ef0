/*
 * A stateless singleton that wraps the caller's Boolean channel in an IsIntegrityTokenSent
 * request; one instance serves every call.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal object IsIntegrityTokenSentOperation : (Channel<Boolean>) -> DatabaseOperation {
    override fun invoke(response: Channel<Boolean>): DatabaseOperation {
        return DatabaseOperation.IsIntegrityTokenSent(response)
    }
}
