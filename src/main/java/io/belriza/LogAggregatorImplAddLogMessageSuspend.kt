/*
 * Stores one log message through the aggregator's repository, handing storage exceptions to the
 * aggregator and returning Unit instead of throwing.
 */
package io.belriza

internal class LogAggregatorImplAddLogMessageSuspend(
  private val aggregator: LogAggregatorImpl,
  private val message: DTOLogMessage
) {
  suspend fun run(): Any? {
    return try {
      aggregator.messageRepo.storeEntity(LogStoreMessage(message))
    } catch (e: Exception) {
      aggregator.handleException("Unable to store message to local database", e)
      Unit
    }
  }
}
