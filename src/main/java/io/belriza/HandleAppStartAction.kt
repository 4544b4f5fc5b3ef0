/*
 * Resumes a tracked event's timing against the given time source, as a stateless function object.
 */
package io.belriza

import io.belriza.EventTimeTrackerImpl.TimeSource
import io.belriza.EventTimeTrackerImpl.TrackedEvent

internal object HandleAppStartAction : (TrackedEvent, TimeSource) -> Unit {
    override fun invoke(event: TrackedEvent, source: TimeSource) {
        event.resume(source)
    }
}
