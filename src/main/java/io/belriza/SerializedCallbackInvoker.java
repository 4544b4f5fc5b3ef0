/*
 * Runs commands one at a time, in posting order, on a single background looper thread started in
 * the constructor.
 */
package io.belriza;

import android.os.Handler;
import android.os.HandlerThread;

class SerializedCallbackInvoker implements CallbackInvoker {
    private final Handler handler;

    SerializedCallbackInvoker() {
        HandlerThread sdkThread = new HandlerThread("SerializedCallbackInvokerThread");
        sdkThread.start();
        this.handler = new Handler(sdkThread.getLooper());
    }

    @Override
    public void execute(Runnable runnableCommand, RejectedExecutionExceptionHandler handler) {
        invoke(runnableCommand);
    }

    public void invoke(Runnable command) {
        this.handler.post(command);
    }

    /**
     * Returns a Promise whose resolve and reject are posted to that thread before reaching the
     * given promise, so its callbacks are queued rather than run on the caller's stack.
     */
    public Promise wrap(final Promise promise) {
        return new Promise() {
            public void reject(final Throwable error) {
                invoke(() -> promise.reject(error));
            }

            public void resolve(final Object value) {
                invoke(() -> promise.resolve(value));
            }
        };
    }
}
