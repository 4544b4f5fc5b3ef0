/*
 * Callable that logs each event message it receives as undelivered, at error level, through the
 * queue's logger.
 */
package io.belriza

internal class PublishEventsQueueEventChannelLambda(private val queue: PublishEventsQueue) :
    (EventChannelMessage) -> Unit {
    override fun invoke(message: EventChannelMessage) {
        queue.logger.error("undelivered event $message" )
    }
}
