/*
 * executeAsFuture returns a raw AsyncFuture, so callers cast the result to the task's type.
 */
package io.belriza;

/**
 * The SDK core that runs tasks and hands back their futures.
 */
public interface BaseBelriZaSdk {
    AsyncFuture executeAsFuture(Task task);
}
