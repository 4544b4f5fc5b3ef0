package io.belriza

internal class LogAggregatorImplAddLogMessage(
  private val aggregator: LogAggregatorImpl,
  private val message: DTOLogMessage
) {
  /**
   * Wraps the message as a datum before handing it to the aggregator.
   */
  suspend fun run() {
    aggregator.addLogMessageSuspend(
      LogMessageDatum(
        message
      )
    )
  }
}
