/*
 * Unconfigured events return -1.0; events without stopFor start timing and return -1.0, while
 * others return handleStop's result.
 */
package io.belriza

internal suspend fun EventTimeTrackerImpl.measureDuration(event: UserEvent): Double {
    val eventConfig = eventsMap[event.name] ?: return -1.0
    return if (eventConfig.stopFor == null) {
        handleStart(event, eventConfig.relevantDimensions, store)
        -1.0
    } else {
        handleStop(event, eventConfig.stopFor, eventConfig.relevantDimensions, store)
    }
}
