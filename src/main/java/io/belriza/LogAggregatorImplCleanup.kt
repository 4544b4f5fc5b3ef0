package io.belriza

internal class LogAggregatorImplCleanup(private val aggregator: LogAggregatorImpl) {
  /**
   * The cutoff is 259,200,000 ms before now; that product still fits in an Int.
   */
  suspend fun run() {
    // Drop stored entities older than 72 hours
    aggregator.removeOldEntitiesByCutoffDate(System.currentTimeMillis() - 72 * 60 * 60 * 1000)
  }
}
