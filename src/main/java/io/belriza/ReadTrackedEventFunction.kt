/*
 * Reads the string stored under one key and parses it into a tracked event. It returns null when
 * the entry is absent or cannot be parsed.
 */
package io.belriza

import android.content.SharedPreferences
import io.belriza.EventTimeTrackerImpl.TimeSource
import io.belriza.EventTimeTrackerImpl.TrackedEvent

internal class ReadTrackedEventFunction(
    private val preferences: SharedPreferences,
    private val key: String,
    private val timeSource: TimeSource
) : (SharedPreferences) -> TrackedEvent? {
    override fun invoke(prefs: SharedPreferences): TrackedEvent? {
        return preferences.getString(key, null)?.let {
            try {
                // Any Throwable from parsing, not only format errors, removes the entry and yields
                // null.
                TrackedEvent.parse(key, it, timeSource)
            } catch (e: Throwable) {
                // drop the stored entry if it can no longer be parsed
                prefs.edit().remove(key).apply()
                null
            }
        }
    }
}
