/*
 * Lets a Task be invoked directly, returning its suspending execute result.
 */
package io.belriza

internal class TaskExecution(private val task: Task) {
    suspend operator fun invoke(): Any? {
        return this.task.execute();
    }
}
