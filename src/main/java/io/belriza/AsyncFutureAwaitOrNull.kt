/*
 * Invoking this wrapper as a CoroutineScope extension reads the wrapped future with the timeout
 * and unit fixed at construction.
 */
package io.belriza

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope

internal class AsyncFutureAwaitOrNull<T>(
    private val future: AsyncFutureImpl<out T>,
    private val timeout: Long,
    private val timeUnit: TimeUnit
) {

    suspend operator fun CoroutineScope.invoke(): T? =
        try {
            // Only a TimeoutException from get() is caught here, so any other exception it throws
            // still reaches the caller.
            future.get(timeout, timeUnit)
        } catch (e: TimeoutException) {
            // running out of time yields null instead of an exception
            null
        }

}
