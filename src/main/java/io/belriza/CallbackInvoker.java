/*
 * Package-private interface whose implementations receive each command together with a
 * RejectedExecutionExceptionHandler.
 */
package io.belriza;

/**
 * Runs callbacks on the invoker's own thread.
 */
interface CallbackInvoker {
    void execute(Runnable command, RejectedExecutionExceptionHandler handler);
}
