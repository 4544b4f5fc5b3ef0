package io.belriza

internal class LogAggregatorImplAddLogMetric(
  private val aggregator: LogAggregatorImpl,
  private val metric: DTOLogMetric
) {
  /**
   * Wraps the metric as a datum before handing it to the aggregator.
   */
  suspend fun run() {
    aggregator.addLogMetricSuspend(
      LogMetricDatum(
        metric
      )
    )
  }
}
