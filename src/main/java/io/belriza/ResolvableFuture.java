package io.belriza;

/**
 * A future settled from outside through resolve or reject.
 */
class ResolvableFuture<V> extends ResolvableFutureBase {
}
