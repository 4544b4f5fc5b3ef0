/*
 * The two readers differ in the shape of their result. The advertiser reader always returns an
 * AdvertiserIdInfo object wrapping null, while the app-set reader returns null itself, so only the
 * latter needs a null check.
 */
package io.belriza

import android.content.Context

// The advertising id and the app set id come from Google Play services, which is not here: the
// readers answer with no id.

internal class AdvertiserIdReaderTask(private val context: Context, private val logger: Logger) : Task {
    override suspend fun execute(): Any = AdvertiserIdInfo(null)
}

internal class AppSetIdReaderTask(private val context: Context, private val logger: Logger) : Task {
    override suspend fun execute(): Any? = null
}
