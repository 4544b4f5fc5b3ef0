/*
 * Each running measurement is stored as the text elapsed;startedAt, for example
 * 1500;1700000000000, with -1 when paused. handleStart writes elapsed 0 with the current time,
 * overwriting any record of the same name. handleStop reads the record named by stopFor, removes
 * it and divides its total by 1000, so with millisecond times an elapsed 1500 gives 1.5.
 */
package io.belriza

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Measures the time between a start event and the event that stops it (see measureDuration).
 * Running measurements are kept in store under the start event's name; app stops pause them and
 * app starts resume them.
 */
internal class EventTimeTrackerImpl(
    internal val eventsMap: Map<String, TrackedEventConfig>,
    internal val store: SharedPreferences,
    private val timeSource: TimeSource
) {
    /**
     * stopFor names the start event that this event stops; null when this event starts one.
     */
    internal class TrackedEventConfig(val stopFor: String?, val relevantDimensions: List<String>)

    fun interface TimeSource {
        fun now(): Long
    }

    /**
     * elapsed holds the time measured up to startedAt; startedAt is null while paused.
     */
    internal class TrackedEvent(private var elapsed: Long, private var startedAt: Long?) {
        fun pause(source: TimeSource) {
            // Elapsed time is folded in before startedAt is cleared; the reverse order would lose
            // the running span. A second pause adds nothing.
            elapsed = elapsed(source)
            startedAt = null
        }

        fun resume(source: TimeSource) {
            // Only a paused event restarts, so a second resume keeps the first start time.
            if (startedAt == null) startedAt = source.now()
        }

        fun elapsed(source: TimeSource): Long = elapsed + (startedAt?.let { source.now() - it } ?: 0L)

        override fun toString() = "$elapsed;${startedAt ?: -1L}"

        companion object {
            fun parse(key: String, value: String, source: TimeSource): TrackedEvent {
                // Expects exactly two numbers: text without a semicolon throws on destructuring,
                // and non-numeric parts throw NumberFormatException. A negative startedAt, as
                // written for null, reads back as paused.
                val (elapsed, startedAt) = value.split(";").map { it.toLong() }
                return TrackedEvent(elapsed, startedAt.takeIf { it >= 0 })
            }
        }
    }

    internal suspend fun handleStart(event: UserEvent, relevantDimensions: List<String>, store: SharedPreferences) =
        withContext(Dispatchers.IO) {
            store.edit().putString(event.name, TrackedEvent(0L, timeSource.now()).toString()).apply()
        }

    /**
     * Returns the seconds since stopFor started, or -1.0 when it was not started.
     */
    internal suspend fun handleStop(
        event: UserEvent,
        stopFor: String,
        relevantDimensions: List<String>,
        store: SharedPreferences
    ): Double = withContext(Dispatchers.IO) {
        val started = ReadTrackedEventFunction(store, stopFor, timeSource)(store)
        RemoveKeyAction(stopFor)(store)
        started?.let { it.elapsed(timeSource) / 1000.0 } ?: -1.0
    }
}
