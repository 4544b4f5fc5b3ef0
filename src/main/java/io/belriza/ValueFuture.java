/*
 * Future the constructor settles at once with the given value, before anyone can wait on it.
 */
package io.belriza;

/**
 * A future resolved with its value from the start.
 */
class ValueFuture extends ResolvableFutureBase {
    ValueFuture(Object value) {
        resolve(value);
    }
}
