/*
 * Declares closeable storage for log metric entities: insert one, fetch a batch up to a limit,
 * unmark ids, and delete by id or by a date value. Each method is a Kotlin suspend function seen
 * from Java, completing through its Continuation.
 */
package io.belriza;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DatabaseMetricInterface extends AutoCloseable {
    Object deleteByDateMetric(long date, Continuation<? super Unit> continuation);

    Object deleteByIdMetric(List<Long> ids, Continuation<? super Unit> continuation);

    Object getNextBatchAndMarkTransactionMetric(int limit, Continuation<? super List<LogMetricEntity>> continuation);

    Object insertMetric(LogMetricEntity metric, Continuation<? super Unit> continuation);

    Object unMarkMetric(List<Long> ids, Continuation<? super Unit> continuation);
}
