/*
 * Each await switches to Dispatchers.IO with withContext, wraps this future in the matching helper
 * and returns what its invoke yields. The calling coroutine is suspended meanwhile, not blocked.
 */
package io.belriza

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Awaits the blocking get() on the IO dispatcher, through AsyncFutureAwait and
 * AsyncFutureAwaitOrNull.
 */
abstract class AsyncFutureImpl<T> : AsyncFuture<T> {
    override suspend fun await(): T? = withContext(Dispatchers.IO) {
        with(AsyncFutureAwait(this@AsyncFutureImpl)) { invoke() }
    }

    override suspend fun awaitOrNull(timeout: Long, timeUnit: TimeUnit): T? = withContext(Dispatchers.IO) {
        with(AsyncFutureAwaitOrNull(this@AsyncFutureImpl, timeout, timeUnit)) { invoke() }
    }
}
