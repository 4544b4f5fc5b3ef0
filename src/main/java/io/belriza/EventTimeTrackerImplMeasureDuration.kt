package io.belriza

/**
 * Returns -1.0 for unconfigured event names and for events that only start a measurement.
 */
internal suspend fun EventTimeTrackerImpl.measureDuration(event: UserEvent): Double {
    val events = eventsMap[event.name] ?: return -1.0
    return if (events.stopFor == null) {
        handleStart(event, events.relevantDimensions, store)
        -1.0
    } else {
        handleStop(event, events.stopFor, events.relevantDimensions, store)
    }
}
