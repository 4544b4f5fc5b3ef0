/*
 * Wraps a TaskFuture so invoking this object runs it.
 */
package io.belriza

internal class FutureRunner(private val future: TaskFuture) {
    operator fun invoke() {
        this.future.run();
    }
}
