/*
 * Callable that logs each list it receives as an undelivered event, at error level, through the
 * queue's logger.
 */
package io.belriza

internal class PublishEventsQueueSendChannelLambda(private val queue : PublishEventsQueue) : (List<*>) -> Unit {
    override fun invoke(element: List<*>) {
       queue.logger.error("undelivered event $element" )
    }
}
