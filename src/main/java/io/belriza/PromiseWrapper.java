/*
 * Intercepts the settling of a wrapped Promise. A resolved value passes through onResolve, and
 * whatever that returns resolves the wrapped promise. An error passes through onReject and is
 * forwarded only if onReject returns a non-null Throwable.
 */
package io.belriza;

class PromiseWrapper implements Promise {

    interface Callback {
        Object call(Object result);
    }

    interface ExceptionCallback {
        Throwable call(Throwable error);
    }

    private final Promise wrapped;
    private final Callback onResolve;
    private final ExceptionCallback onReject;

    PromiseWrapper(Promise wrapped, Callback onResolve, ExceptionCallback onReject) {
        this.wrapped = wrapped;
        this.onResolve = onResolve;
        this.onReject = onReject;
    }

    @Override
    public void reject(Throwable error) {
        // A null from onReject swallows the error; an exception thrown by onReject is not caught
        // and reaches the caller.
        Throwable callResult = onReject.call(error);
        if (callResult != null) {
            wrapped.reject(callResult);
        }
    }

    @Override
    public void resolve(Object result) {
        final Object callResult;
        try {
            // If onResolve throws, the wrapped promise is rejected with that exception instead,
            // and the return keeps it from being resolved as well.
            callResult = onResolve.call(result);
        } catch (Throwable error) {
            wrapped.reject(error);
            return;
        }
        wrapped.resolve(callResult);
    }
}
