/*
 * Checks that TaskExecutor's main-thread calls run on the main looper at their delays, and that
 * execute runs work on another thread. Looper time is advanced by hand, so the delayed tasks run
 * only when the test moves the clock past them.
 */
package com.jaltalor.envcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Test
    public void runsPostedWorkOnTheMainLooperAndInTheBackground() throws Exception {
        List<String> ran = new ArrayList<>();
        TaskExecutor.runOnMainThreadAfterMillis(() -> ran.add("late"), 500);
        TaskExecutor.runOnMainThreadAfterSeconds(() -> ran.add("later"), 2);
        // This task is posted last but runs first, because idle() runs only work already due and
        // the two delayed tasks keep waiting.
        TaskExecutor.runOnMainThread(() -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("main", "late"), ran);
        // The clock already stands at 500 ms, so another 1500 ms reaches the 2 s delay of the
        // seconds-based call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("main", "late", "later"), ran);

        AtomicReference<Thread> worker = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(() -> {
            worker.set(Thread.currentThread());
            done.countDown();
        });
        // execute hands work to a different thread, so the test waits on a latch with a timeout
        // instead of idling the looper.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), worker.get());
    }
}
