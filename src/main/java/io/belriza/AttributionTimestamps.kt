package io.belriza

/**
 * Epoch milliseconds of the first and last attribution and of the last open.
 */
class AttributionTimestamps(val firstAttributionAt: Long, val lastAttributionAt: Long, val lastOpenAt: Long)
