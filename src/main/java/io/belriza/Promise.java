/*
 * Callback that settles an asynchronous result with a value or an error.
 */
package io.belriza;

public interface Promise<V> {
    void resolve(V value);

    void reject(Throwable error);
}
