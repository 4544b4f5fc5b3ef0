/*
 * These Java signatures follow the Kotlin suspend convention: the Continuation comes last, and the
 * returned Object is either the result or the coroutine suspension marker.
 */
package io.belriza;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

/**
 * A Future that can also hand its result to a Promise, or be awaited from Kotlin coroutines
 * (await and awaitOrNull are suspend functions there; AsyncFutureImpl implements them).
 */
public interface AsyncFuture<V> extends Future<V> {
    void registerPromiseCallback(Promise<V> promise);

    Object await(Continuation<? super V> continuation);

    Object awaitOrNull(long timeout, TimeUnit timeUnit, Continuation<? super V> continuation);
}
