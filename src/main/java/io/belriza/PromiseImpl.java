/*
 * Wraps a promise so that only the first resolve or reject is passed through. An AtomicBoolean
 * makes this hold across threads, and any later call is dropped silently.
 */
package io.belriza;

import java.util.concurrent.atomic.AtomicBoolean;

class PromiseImpl<V> implements Promise<V> {

    private final Promise<V> promise;
    private final AtomicBoolean fulfilled;

    PromiseImpl(Promise<V> promise) {
        this.promise = promise;
        this.fulfilled = new AtomicBoolean(false);
    }

    @Override
    public void reject(Throwable error) {
        // compareAndSet lets only one caller flip the flag, so two racing threads can never both
        // settle the inner promise.
        if (fulfilled.compareAndSet(false, true)) {
            promise.reject(error);
        }
    }

    @Override
    public void resolve(V value) {
        if (fulfilled.compareAndSet(false, true)) {
            promise.resolve(value);
        }
    }
}
