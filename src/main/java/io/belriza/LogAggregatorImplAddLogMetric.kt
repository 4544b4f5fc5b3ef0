package io.belriza

internal class LogAggregatorImplAddLogMetric(
  private val aggregator: LogAggregatorImpl,
  private val metric: DTOLogMetric
) {
  /**
   * Hands a copy of the metric to the aggregator.
   */
  suspend fun run() {
    aggregator.addLogMetricSuspend(
      DTOLogMetric(
        metric
      )
    )
  }
}
