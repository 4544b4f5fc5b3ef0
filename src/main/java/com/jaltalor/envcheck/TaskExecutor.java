/*
 * Gives the app one shared background pool and a main-looper handler. Static methods submit
 * immediate or delayed work to the pool, or post it to the main thread, all through a lazily
 * created singleton. Pool threads are named daemon threads whose uncaught exceptions are logged.
 */
package com.jaltalor.envcheck;

import android.os.Looper;
import android.util.Log;

import com.StringDecoder;
import com.jaltalor.common.WeakTaskHandler;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务与主线程调度器:
 * - 持有一个单例的计划执行器用于后台任务
 * - 持有一个绑定主线环的通用任务 Handler 用于主线切换
 */
public class TaskExecutor {

    /**
     * Holder idiom: the instance is built on the first call to getInstance, and class
     * initialization makes that construction thread-safe.
     */
    private static class InstanceHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private final WeakTaskHandler mainHandler = new WeakTaskHandler(Looper.getMainLooper());
    private final ScheduledExecutorService executor;

    private TaskExecutor() {
        // One core thread per processor plus one, for example 9 on an 8-core device.
        int threadCount = Runtime.getRuntime().availableProcessors() + 1;
        executor = createExecutor(threadCount);
    }

    private static ScheduledThreadPoolExecutor createExecutor(int size) {

        final AtomicInteger threadNum = new AtomicInteger();
        // Caller-runs runs a rejected task on the submitting thread while the pool is live, and
        // silently drops it once the pool is shut down.
        final RejectedExecutionHandler reject = new ThreadPoolExecutor.CallerRunsPolicy();
        final ThreadFactory factory = r -> createThread(threadNum, r);

        final ScheduledThreadPoolExecutor service = new ScheduledThreadPoolExecutor(size, factory, reject);
        service.setKeepAliveTime(60L, TimeUnit.SECONDS);
        // With core-thread timeout on, every thread idle longer than the 60-second keep-alive
        // ends, so an idle pool holds no threads.
        service.allowCoreThreadTimeOut(true);
        service.setMaximumPoolSize(size * 2);

        return service;
    }

    private static Thread createThread(AtomicInteger threadNum, Runnable r) {
        String prefix = StringDecoder.decode(new byte[]{}, "");
        String threadName = prefix + threadNum.incrementAndGet();
        Thread t = new Thread(r, threadName);
        // Daemon threads do not keep the process's JVM from exiting.
        t.setDaemon(true);
        t.setUncaughtExceptionHandler(TaskExecutor::logUncaughtException);
        return t;
    }

    private static void logUncaughtException(Thread thread, Throwable throwable) {
        String tag = StringDecoder.decode(new byte[]{}, "");
        String message = StringDecoder.decode(new byte[]{}, "");
        Log.e(tag, message, throwable);
    }



    public static void execute(Runnable task) {
        // Goes through the scheduled pool with no delay; after shutdown, the rejection policy
        // drops the task.
        getInstance().executor.execute(task);
    }

    public static void executeAfterSeconds(Runnable task, int seconds) {
        getInstance().executor.schedule(task, seconds, TimeUnit.SECONDS);
    }

    public static void executeAfterMillis(Runnable task, long millis) {
        getInstance().executor.schedule(task, millis, TimeUnit.MILLISECONDS);
    }



    /**
     * 在主线程执行任务
     */
    public static void runOnMainThread(Runnable task) {
        getInstance().mainHandler.postTask(task);
    }

    /**
     * 在主线程执行任务（延时）
     */
    public static void runOnMainThreadAfterSeconds(Runnable task, int seconds) {
        // Multiplying by 1000L keeps the math in long, so a large seconds value cannot overflow
        // int; 3 seconds becomes 3000 ms.
        long millis = seconds * 1000L;
        getInstance().mainHandler.postTaskDelayed(task, millis);
    }

    /**
     * 在主线程执行任务（延时）
     */
    public static void runOnMainThreadAfterMillis(Runnable task, long millis) {
        getInstance().mainHandler.postTaskDelayed(task, millis);
    }


    /**
     * Stops accepting new tasks; tasks already queued, including delayed ones under the executor's
     * default policy, still run.
     */
    public static void shutdown() {
        getInstance().executor.shutdown();
    }

}
