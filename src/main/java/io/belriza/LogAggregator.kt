/*
 * Declares the callback through which batched log messages and metrics are handed over, settled by
 * a promise.
 */
package io.belriza

/**
 * Collects log messages and metrics and sends them in batches.
 */
interface LogAggregator {
    fun interface LogSender {
        fun send(messages: List<Any>, metrics: List<Any>, promise: Promise<Void?>)
    }
}
