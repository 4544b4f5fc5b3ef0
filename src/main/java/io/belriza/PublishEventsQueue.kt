/*
 * Routes publishing failures to the app's logger as errors with their cause. EventChannelMessage
 * carries no data of its own.
 */
package io.belriza

/**
 * Queue that publishes user events; failures are logged.
 */
internal class PublishEventsQueue(val logger: Logger) {
    fun handleException(message: String, throwable: Throwable) {
        logger.error(message, throwable)
    }
}

/**
 * A message on the publish queue's event channel.
 */
internal class EventChannelMessage
