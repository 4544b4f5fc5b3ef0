/*
 * Runs one send pass by giving the stored sender to the aggregator's sendLogsAndMetricsSuspend.
 */
package io.belriza

internal class LogAggregatorImplSendLogsAndMetrics(
  private val aggregator: LogAggregatorImpl,
  private val sender: LogAggregator.LogSender
) {
  suspend fun run() {
    aggregator.sendLogsAndMetricsSuspend(
      sender
    )
  }
}
