/*
 * Coroutine exception handler, registered under the key passed in, that hands every exception it
 * receives to the queue's handleException with a fixed cancellation message.
 */
package io.belriza

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class PublishEventsQueueExceptionHandler(key: CoroutineExceptionHandler.Key, private val queue : PublishEventsQueue) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
       queue.handleException("PublishEventQueue coroutine cancelled", exception)
    }
}
