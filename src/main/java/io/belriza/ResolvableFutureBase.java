/*
 * A one-shot future that is also a Promise. State 0 means pending, 1 resolved and 2 rejected, and
 * only the first resolve or reject takes effect. All state is guarded by the object's monitor.
 * Settling stores the result or the wrapped error, wakes blocked get callers with notifyAll, and
 * then, outside the lock, passes the outcome to each promise registered while pending. A promise
 * registered after settling is told at once, while the lock is held.
 */
package io.belriza;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class ResolvableFutureBase extends AsyncFutureImpl implements Promise {
    private Object result = null;
    private ExecutionException error = null;
    /**
     * Moves only from 0, to 1 or 2, and never changes again.
     */
    private int state = 0;
    /**
     * Promises registered while pending; the list is emptied when the future settles.
     */
    private final List<Promise> waitingList = new ArrayList<>();

    /**
     * Called with the lock held. In state 2 it throws the stored ExecutionException unchecked, and
     * makes a placeholder one if no error was stored.
     */
    private Object getResult() {
        switch (state) {
            case 1:
                return result;
            case 2:
                ExecutionException localError = error;
                if (localError == null) {
                    localError = new ExecutionException(new RuntimeException("no error was set"));
                }
                // rethrow always throws by itself; the throw keyword only ends this case.
                throw ResolvableFutureBase.<RuntimeException>rethrow(localError);
            default:
                return null;
        }
    }

    private boolean hasResult() {
        return (state == 1 || state == 2);
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        // Cancellation is not supported: cancel always returns false, and isCancelled agrees.
        return false;
    }

    @Override
    public Object get() throws InterruptedException {
        synchronized (this) {
            // The loop re-checks after each wakeup, so a spurious wakeup does not return early;
            // InterruptedException reaches the caller.
            while (!hasResult()) {
                this.wait();
            }
            return getResult();
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // For example, 2 SECONDS becomes 2000 ms.
        timeout = unit.toMillis(timeout);
        synchronized (this) {
            if (hasResult()) {
                return getResult();
            }

            // A timeout of 0 waits until settled, as Object.wait(0) does. A negative timeout makes
            // wait throw IllegalArgumentException. A wakeup before the result waits out the rest.
            long deadline = System.currentTimeMillis() + timeout;
            long left = timeout;
            do {
                this.wait(left);
                // For example, with timeout 2000 and a wakeup after 500 ms that is not a
                // settlement, left becomes 1500 and the loop waits again.
                left = timeout == 0 ? 0 : deadline - System.currentTimeMillis();
            } while (!hasResult() && (timeout == 0 || left > 0));

            if (!hasResult()) {
                throw new TimeoutException();
            }

            return getResult();
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return hasResult();
        }
    }

    @Override
    public void registerPromiseCallback(Promise promise) {
        synchronized (this) {
            switch (state) {
                // Unlike resolve and reject, this path calls the promise while still holding the
                // monitor.
                case 1:
                    promise.resolve(result);
                    break;
                case 2:
                    ExecutionException localError = error;
                    if (localError == null) {
                        localError = new ExecutionException(new RuntimeException("no error was set"));
                    }
                    promise.reject(localError);
                    break;
                default:
                    waitingList.add(promise);
            }
        }
    }

    @Override
    public void reject(Throwable error) {
        // The wrap happens before the lock is taken, so waiters and get both see an
        // ExecutionException around the original error.
        ExecutionException exception = new ExecutionException(error);
        List<Promise> localWaitingList = null;
        synchronized (this) {
            if (state == 0) {
                state = 2;
                this.error = exception;

                // The list is copied and cleared under the lock so the callbacks run outside it; a
                // callback that registers a promise is then told at once instead of being queued.
                localWaitingList = new ArrayList<>(waitingList);
                waitingList.clear();

                notifyAll();
            }
        }

        if (localWaitingList != null) {
            for (Promise promise: localWaitingList) {
                promise.reject(exception);
            }
        }
    }

    @Override
    public void resolve(Object result) {
        List<Promise> localWaitingList = null;
        synchronized (this) {
            if (state == 0) {
                state = 1;
                this.result = result;

                localWaitingList = new ArrayList<>(waitingList);
                waitingList.clear();

                notifyAll();
            }
        }

        if (localWaitingList != null) {
            for (Promise promise: localWaitingList) {
                // Each waiter receives the same object that was stored as the result.
                promise.resolve(result);
            }
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception passes through without being
        // declared.
        throw (T) thrown;
    }
}
