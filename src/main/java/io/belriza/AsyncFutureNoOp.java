/*
 * Because the future is always done and never cancelled, registerPromiseCallback can call get at
 * once and settle the promise on the calling thread.
 */
package io.belriza;

/**
 * A future that is done from the start and never cancels; subclasses give get() its value.
 */
public abstract class AsyncFutureNoOp<V> extends AsyncFutureImpl<V> {
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void registerPromiseCallback(Promise<V> promise) {
        V value;
        try {
            value = get();
        } catch (Exception e) {
            promise.reject(e);
            return;
        }
        promise.resolve(value);
    }
}
