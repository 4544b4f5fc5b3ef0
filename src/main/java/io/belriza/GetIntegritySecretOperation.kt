/*
 * A stateless singleton that wraps the caller's nullable String channel in a GetIntegritySecret
 * request, so the reply may be null.
 */
package io.belriza

import io.belriza.database.DatabaseOperation

import kotlinx.coroutines.channels.Channel

internal object GetIntegritySecretOperation : (Channel<String?>) -> DatabaseOperation {
    override fun invoke(response: Channel<String?>): DatabaseOperation {
        return DatabaseOperation.GetIntegritySecret(response)
    }
}
