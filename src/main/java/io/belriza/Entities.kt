/*
 * Each Track class extends its entity and adds the row id, which DatabaseInterface takes in lists
 * to mark, unmark or delete rows.
 */
package io.belriza

// Rows of the SDK's database: an entity to insert, and the same row read back with its id.
internal open class UserEventEntity
internal open class LogMessageEntity
internal open class LogMetricEntity

internal class TrackEvent(val id: Long) : UserEventEntity()
internal class TrackMessage(val id: Long) : LogMessageEntity()
internal class TrackMetric(val id: Long) : LogMetricEntity()
