package io.belriza

internal class LogAggregatorImplAddLogMessage(
  private val aggregator: LogAggregatorImpl,
  private val message: DTOLogMessage
) {
  /**
   * Hands a copy of the message to the aggregator.
   */
  suspend fun run() {
    aggregator.addLogMessageSuspend(
      DTOLogMessage(
        message
      )
    )
  }
}
