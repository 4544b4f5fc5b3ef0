/*
 * Exercises the SDK's future and promise helpers. Futures are read in three ways: blocking get,
 * the Kotlin suspend await driven through runBlocking, and awaitOrNull with a short timeout. They
 * are also read through Promise callbacks, which Recorder turns into comparable strings. The rule
 * checked throughout is that the first resolve or reject wins and later ones are dropped. A
 * callback registered after settling still receives the stored outcome.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {

    /** Records each settle as "resolve:value" or "reject:ErrorClass:message". */
    static final class Recorder implements Promise<Object> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            calls.add("resolve:" + value);
        }

        @Override
        public void reject(Throwable error) {
            calls.add("reject:" + error.getClass().getSimpleName() + ":" + error.getMessage());
        }
    }

    /**
     * await is a suspend function. Called from Java, runBlocking hands the continuation in as the
     * lambda's second argument and blocks this thread until the coroutine ends, rethrowing its
     * failure.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object await(AsyncFuture future) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> future.await(c));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object awaitOrNull(AsyncFuture future) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> future.awaitOrNull(20, TimeUnit.MILLISECONDS, c));
    }

    /**
     * The AssertionError from fail() lands in the same catch, where the isInstance check fails it.
     * So a call that throws nothing still fails the test.
     */
    private static void assertThrows(Class<?> type, ThrowingRunnable call) {
        try {
            call.run();
            fail("expected " + type.getSimpleName());
        } catch (Throwable e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void futureSettlesOnceAndHandsItsValueToGetAwaitAndPromises() throws Exception {
        ResolvableFuture<String> future = new ResolvableFuture<>();
        Recorder early = new Recorder();
        // Registered before any settle, to show that a pending callback is called once resolve
        // runs.
        future.registerPromiseCallback(early);
        assertFalse(future.isDone());

        future.resolve("first");
        // The second resolve and the reject are ignored, so both recorders and every getter still
        // see "first".
        future.resolve("second");
        future.reject(new IllegalStateException("late"));

        Recorder late = new Recorder();
        future.registerPromiseCallback(late);
        assertEquals(List.of("resolve:first"), early.calls);
        assertEquals(List.of("resolve:first"), late.calls);
        assertEquals("first", future.get());
        // A zero timeout returns at once because the value is already stored.
        assertEquals("first", future.get(0, TimeUnit.SECONDS));
        assertEquals("first", await(future));
        // ValueFuture starts out settled, so await returns 42 without suspending.
        assertEquals(42, await(new ValueFuture(42)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rejectedFutureFailsGetAwaitAndAwaitOrNullAndIgnoresLaterResolve() {
        ResolvableFuture<String> future = new ResolvableFuture<>();
        Recorder early = new Recorder();
        future.registerPromiseCallback(early);
        // Promises receive the rejection wrapped in ExecutionException, whose message is the
        // cause's toString. That is why the expected text reads "java.lang.IllegalStateException:
        // boom".
        future.reject(new IllegalStateException("boom"));
        future.resolve("late");

        Recorder late = new Recorder();
        future.registerPromiseCallback(late);
        String expected = "reject:ExecutionException:java.lang.IllegalStateException: boom";
        assertEquals(List.of(expected), early.calls);
        assertEquals(List.of(expected), late.calls);
        assertTrue(future.isDone());
        assertThrows(ExecutionException.class, future::get);
        assertThrows(ExecutionException.class, () -> await(future));
        // awaitOrNull rethrows a stored failure instead of returning null, so null from it means a
        // timeout or a null value only.
        assertThrows(ExecutionException.class, () -> awaitOrNull(future));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pendingFutureTimesOutCannotBeCancelledAndWakesBlockedGet() throws Exception {
        ResolvableFuture<String> future = new ResolvableFuture<>();
        // On a pending future, a timed get throws TimeoutException after 20 ms, while awaitOrNull
        // on the next line returns null.
        assertThrows(TimeoutException.class, () -> future.get(20, TimeUnit.MILLISECONDS));
        assertNull(awaitOrNull(future));
        // cancel is refused and changes nothing, so the future stays pending and can still be
        // resolved below.
        assertFalse(future.cancel(true));
        assertFalse(future.isCancelled());

        // A background thread resolves after 50 ms while this thread blocks in get for up to 5 s.
        // Passing shows that resolve wakes a thread already waiting.
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            future.resolve("done");
        }).start();
        assertEquals("done", future.get(5, TimeUnit.SECONDS));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void transformingFutureMapsValuesAndPassesRejectionsOn() throws Exception {
        ResolvableFuture<Integer> wrapped = new ResolvableFuture<>();
        // The mapping runs on the wrapped value: 2 becomes "x2" and null becomes "none".
        TransformingFuture future = new TransformingFuture((AsyncFuture) wrapped,
                value -> value == null ? "none" : "x" + value);
        Recorder recorder = new Recorder();
        // Registered while the wrapped future is pending; it gets the mapped value once
        // wrapped.resolve(2) runs.
        future.registerPromiseCallback((Promise) recorder);
        assertNull(awaitOrNull(future));
        assertFalse(future.cancel(true));

        wrapped.resolve(2);
        assertEquals(List.of("resolve:x2"), recorder.calls);
        assertTrue(future.isDone());
        assertEquals("x2", future.get());
        assertEquals("x2", future.get(1, TimeUnit.SECONDS));
        assertEquals("x2", await(future));
        assertEquals("x2", awaitOrNull(future));

        ValueFuture nullValue = new ValueFuture(null);
        TransformingFuture ofNull = new TransformingFuture(nullValue, value -> value == null ? "none" : value);
        assertEquals("none", await(ofNull));
        // await gave "none" just above, but awaitOrNull still returns null here, so on that path a
        // null wrapped value is not passed through the mapping.
        assertNull(awaitOrNull(ofNull));

        ResolvableFuture<Integer> failed = new ResolvableFuture<>();
        failed.reject(new IllegalStateException("boom"));
        Recorder rejected = new Recorder();
        // The wrapped future is already rejected; the callback gets the same ExecutionException
        // unchanged, and the mapping is never applied.
        new TransformingFuture((AsyncFuture) failed, value -> "x" + value).registerPromiseCallback((Promise) rejected);
        assertEquals(List.of("reject:ExecutionException:java.lang.IllegalStateException: boom"), rejected.calls);

        // Reuses wrapped, which already holds 2. The mapping's IllegalArgumentException is
        // rethrown as is by get and await, not wrapped in ExecutionException.
        TransformingFuture throwing = new TransformingFuture((AsyncFuture) wrapped, value -> {
            throw new IllegalArgumentException("bad");
        });
        assertThrows(IllegalArgumentException.class, throwing::get);
        assertThrows(IllegalArgumentException.class, () -> await(throwing));
    }

    @Test
    public void promiseImplForwardsOnlyTheFirstSettle() {
        Recorder resolvedFirst = new Recorder();
        // PromiseImpl forwards only the first resolve or reject to the promise it wraps; every
        // later call is dropped.
        PromiseImpl<Object> promise = new PromiseImpl<>(resolvedFirst);
        promise.resolve(1);
        promise.resolve(2);
        promise.reject(new IllegalStateException("late"));
        assertEquals(List.of("resolve:1"), resolvedFirst.calls);

        Recorder rejectedFirst = new Recorder();
        promise = new PromiseImpl<>(rejectedFirst);
        promise.reject(new IllegalStateException("first"));
        promise.resolve(3);
        promise.reject(new IllegalStateException("second"));
        assertEquals(List.of("reject:IllegalStateException:first"), rejectedFirst.calls);
    }

    @Test
    public void promiseWrapperMapsValuesAndErrors() {
        Recorder recorder = new Recorder();
        // Unlike PromiseImpl, this wrapper forwards every call. The value mapper's exception turns
        // into a rejection, and an error mapper that returns null drops that rejection.
        PromiseWrapper wrapper = new PromiseWrapper(recorder,
                value -> {
                    if (value == null) {
                        throw new IllegalArgumentException("null value");
                    }
                    return "mapped " + value;
                },
                error -> error instanceof IllegalStateException ? null : new IllegalStateException("mapped"));
        wrapper.resolve("a");
        // The mapper throws on null, so the recorder sees a reject carrying that
        // IllegalArgumentException.
        wrapper.resolve(null);
        // The RuntimeException is replaced by the mapped IllegalStateException. The next reject
        // maps to null and is not forwarded at all.
        wrapper.reject(new RuntimeException("raw"));
        wrapper.reject(new IllegalStateException("dropped"));
        assertEquals(List.of("resolve:mapped a", "reject:IllegalArgumentException:null value",
                "reject:IllegalStateException:mapped"), recorder.calls);
    }

    @Test
    public void serializedCallbackInvokerRunsCallbacksInOrderOnItsOwnThread() throws Exception {
        // Tasks passed to invoke, execute and wrapped promises all go through one queue. They run
        // on a thread named SerializedCallbackInvokerThread, in submission order.
        SerializedCallbackInvoker invoker = new SerializedCallbackInvoker();
        List<String> calls = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        Promise wrapped = invoker.wrap(new Promise() {
            @Override
            public void resolve(Object value) {
                calls.add(value + "@" + Thread.currentThread().getName());
            }

            @Override
            public void reject(Throwable error) {
                calls.add(error.getMessage());
                done.countDown();
            }
        });
        invoker.invoke(() -> calls.add("first"));
        invoker.execute(() -> calls.add("second"), null);
        wrapped.resolve("value");
        wrapped.reject(new IllegalStateException("error"));

        // reject is queued last and counts down the latch, so once the latch opens every earlier
        // task has run. The latch also makes the other thread's list writes visible here.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "second", "value@SerializedCallbackInvokerThread", "error"), calls);
    }

    @Test
    public void subscriptionManagerCallsCurrentSubscribersOverASnapshot() {
        SubscriptionManager manager = new SubscriptionManager();
        Subscription a = manager.subscribe("a");
        manager.subscribe("b");
        List<Object> seen = new ArrayList<>();
        // call walks a snapshot of the subscribers, so the two added inside the loop are not
        // visited in the same pass.
        manager.call(data -> {
            seen.add(data);
            manager.subscribe("added " + data);
        });
        assertEquals(List.of("a", "b"), seen);

        // A second unsubscribe has no effect and throws nothing.
        a.unsubscribe();
        a.unsubscribe();
        seen.clear();
        manager.call(seen::add);
        // "a" is gone, and the subscribers added during the first call appear after "b", in the
        // order they were added.
        assertEquals(List.of("b", "added a", "added b"), seen);
    }
}
