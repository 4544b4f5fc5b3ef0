/*
 * Invoking this wrapper as a CoroutineScope extension returns whatever the wrapped future's get()
 * yields.
 */
package io.belriza

import kotlinx.coroutines.CoroutineScope

internal class AsyncFutureAwait<T>(
    private val future: AsyncFutureImpl<out T>
) {

    suspend operator fun CoroutineScope.invoke(): T? =
        future.get()

}
