/*
 * Orders a read after a shared readiness future. execute suspends until stateAndLock completes,
 * then returns the stored group's number. It returns null both when nothing is stored and when the
 * stored group has no number.
 */
package io.belriza

import android.content.Context

/**
 * Waits for stateAndLock, then reads the stored test group id (null when none is stored).
 */
class TestGroupIdReaderTask(
    private val context: Context,
    private val logger: Logger,
    private val stateAndLock: AsyncFuture<*>
) : Task {
    override suspend fun execute(): Any? {
        stateAndLock.await()
        return Store.getTestGroupId(context)?.testGroupId
    }

    /**
     * A stored test group; testGroupId is null when it was stored as none.
     */
    class TestGroupId(val testGroupId: Int?)
}
