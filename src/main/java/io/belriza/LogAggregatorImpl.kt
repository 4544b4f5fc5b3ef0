/*
 * Moves log messages and metrics from two local repositories to a sender. Entries are stored as
 * they arrive. A send fetches and marks a batch from each repository, and the sender's promise
 * decides what happens to them: they are deleted on success and unmarked on failure so a later
 * send picks them up again. Metric store failures and send failures go to the logger instead of
 * propagating.
 */
package io.belriza

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine

/**
 * Keeps log messages and metrics in repositories until a sender takes them: sent entries are
 * deleted, entries whose sending failed are unmarked for the next batch.
 */
class LogAggregatorImpl internal constructor(
    internal val messageRepo: EntityRepository,
    internal val metricRepo: EntityRepository,
    private val logger: Logger
) : LogAggregator {
    internal suspend fun addLogMessageSuspend(message: DTOLogMessage) {
        LogAggregatorImplAddLogMessageSuspend(this, message).run()
    }

    internal suspend fun addLogMetricSuspend(metric: DTOLogMetric) {
        try {
            // A storage failure is logged and swallowed, so addLogMetricSuspend does not throw it
            // to its caller.
            metricRepo.storeEntity(LogStoreMetric(metric))
        } catch (e: Exception) {
            handleException("Unable to store metric to local database", e)
        }
    }

    /**
     * Both repositories are pruned with the same cutoff. An exception from the first call leaves
     * the second repository unpruned.
     */
    internal suspend fun removeOldEntitiesByCutoffDate(cutoff: Long) {
        messageRepo.removeEntitiesByDate(cutoff)
        metricRepo.removeEntitiesByDate(cutoff)
    }

    internal suspend fun sendLogsAndMetricsSuspend(sender: LogAggregator.LogSender) {
        val messages = messageRepo.fetchNextBatchAndMark()
        val metrics = metricRepo.fetchNextBatchAndMark()
        // Returns before calling the sender when both batches are empty, so the sender never
        // receives two empty lists.
        if (messages.isEmpty() && metrics.isEmpty()) return
        // resumes with null when sent, with the error otherwise
        val error = suspendCoroutine<Any?> {
            // Only the payloads (second) go to the sender. The ids (first) stay here so the rows
            // can be deleted or unmarked once the promise settles.
            sender.send(messages.map { it.second }, metrics.map { it.second }, LogAggregatorImplSendPromise(AtomicBoolean(), it))
        }
        if (error == null) {
            messageRepo.deleteEntities(messages.map { it.first })
            metricRepo.deleteEntities(metrics.map { it.first })
        } else {
            // Unmarking both lists puts every entry of this batch back, so nothing from a failed
            // send is lost or left marked.
            messageRepo.unMarkEntitiesById(messages.map { it.first })
            metricRepo.unMarkEntitiesById(metrics.map { it.first })
            handleException("Unable to send logs and metrics", error as Throwable)
        }
    }

    fun handleException(message: String, throwable: Throwable) {
        logger.error(message, throwable)
    }
}
