/*
 * Decorates an AsyncFuture so each value it yields passes through a Transformer, whether read by
 * blocking get, suspending await or a registered promise callback. Cancellation and the done and
 * cancelled status checks go straight to the wrapped future.
 */
package io.belriza

import java.util.concurrent.TimeUnit

class TransformingFuture(private val wrapped: AsyncFuture<Any?>, internal val transformer: Transformer): AsyncFuture<Any?> {
    override suspend fun await(): Any? {
        return transformer.transform(wrapped.await());
    }

    override suspend fun awaitOrNull(timeout: Long, timeUnit: TimeUnit): Any? {
        val value = wrapped.awaitOrNull(timeout, timeUnit)
        // A null result is returned untransformed, so the transformer is never applied to null
        // here, unlike await and get.
        return if (value != null) {
            transformer.transform(value);
        } else {
            null
        }
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return wrapped.cancel(mayInterruptIfRunning);
    }

    override fun get(): Any? {
        return transformer.transform(wrapped.get());
    }

    override fun get(timeout: Long, timeUnit: TimeUnit): Any? {
        return transformer.transform(this.wrapped.get(timeout, timeUnit))
    }

    override fun isCancelled(): Boolean {
        return wrapped.isCancelled;
    }

    override fun isDone(): Boolean {
        return wrapped.isDone;
    }

    override fun registerPromiseCallback(promise: Promise<Any?>) {
        // Rejections pass through unchanged; only resolved values are transformed before reaching
        // the caller's promise.
        wrapped.registerPromiseCallback(object : Promise<Any?> {
            override fun reject(throwable: Throwable) {
                promise.reject(throwable)
            }

            override fun resolve(value: Any?) {
                promise.resolve(transformer.transform(value))
            }
        })
    }
}
