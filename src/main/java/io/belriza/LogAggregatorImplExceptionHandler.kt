/*
 * Forwards each exception it is given to the aggregator's handleException under a fixed message,
 * without using the coroutine context.
 */
package io.belriza

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Keyed by CoroutineExceptionHandler.Key, so a coroutine context holding this element uses it for
 * uncaught exceptions.
 */
class LogAggregatorImplExceptionHandler(
  key: CoroutineExceptionHandler.Key, private val aggregator: LogAggregatorImpl
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

  override fun handleException(context: CoroutineContext, exception: Throwable) {
    aggregator.handleException("LogAggregatorImpl coroutine cancelled", exception)
  }

}
