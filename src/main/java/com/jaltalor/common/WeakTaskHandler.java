/*
 * Posts Runnables to an Android Handler through wrappers that hold the task and its list node only
 * weakly, so a queued wrapper whose task has been collected does nothing. Each posted task gets a
 * TaskNode linked after the sentinel head in a doubly linked list guarded by one shared lock; the
 * node's WeakRunnable, not the task itself, goes into the message queue. The list keeps nodes and
 * tasks reachable for as long as this handler object is. When a wrapper runs, it unlinks its node
 * first and then runs the task if the task is still there.
 */
package com.jaltalor.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakTaskHandler {
    /**
     * A single lock is shared by the head and every node, so all inserts and detaches on the list
     * are serialized.
     */
    private Lock lock = new ReentrantLock();

    private final CallbackHandler handler;
    private final Handler.Callback callback = null;

    /**
     * A sentinel with no task; each new node goes right after it, so the newest task comes first
     * in the list.
     */
    final TaskNode head = new TaskNode(lock, null);

    public WeakTaskHandler() {
        handler = new CallbackHandler();
    }
    public WeakTaskHandler(Looper looper) {
        handler = new CallbackHandler(looper);
    }

    public final boolean postTask(Runnable r) {
        // Returns Handler.post's result; the node is unlinked only when the wrapper actually runs.
        return handler.post(wrap(r));
    }

    public final boolean postTaskDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    private WeakRunnable wrap(Runnable runnable) {
        if (runnable == null) {
            // A null task is rejected before any node is created or linked.
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, ""));
        }
        TaskNode node = new TaskNode(lock, runnable);
        // Linking the node keeps it, and through its runnable field the task, strongly reachable
        // while the message waits, since the queued wrapper holds both only weakly.
        head.insertAfter(node);

        return node.runner;
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> task;
        private final WeakReference<TaskNode> owner;

        WeakRunnable(WeakReference<Runnable> task, WeakReference<TaskNode> owner) {
            this.task = task;
            this.owner = owner;
        }

        @Override
        public void run() {
            final Runnable run = task.get();
            final TaskNode node = owner.get();
            // Detaching before running means the node is unlinked even if the task throws.
            if (node != null) {
                node.detach();
            }
            if (run != null) {
                run.run();
            }
        }
    }

    static class TaskNode {
        public final Runnable runnable;
        TaskNode prev;
        TaskNode next;
        Lock lock;
        final WeakRunnable runner;

        public TaskNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.runner = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        public WeakRunnable detach() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                // Clearing both links makes a second detach a no-op.
                prev = next = null;
            } finally {
                lock.unlock();
            }

            return runner;
        }

        public void insertAfter(TaskNode node) {
            lock.lock();
            try {
                // The order matters: the old successor's back-link and node.next are taken from
                // next before next is overwritten.
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callback = null;
        CallbackHandler() {
        }

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(callback == null) return;

            final Callback callback = this.callback.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
