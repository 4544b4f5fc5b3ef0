/*
 * Blocks the calling thread inside runBlocking until the task finishes. Any Throwable, errors
 * included, rejects the future instead of escaping run.
 */
package io.belriza

import kotlinx.coroutines.runBlocking

/**
 * Future of a Task: run() executes the task on the calling thread and settles with its result or
 * its error.
 */
internal class TaskFuture(private val task: Task) : ResolvableFutureBase(), Runnable {
    override fun run() {
        runBlocking {
            try {
                resolve(TaskExecution(task)())
            } catch (e: Throwable) {
                reject(e)
            }
        }
    }
}
