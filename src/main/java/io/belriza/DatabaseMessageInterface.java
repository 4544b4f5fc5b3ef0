/*
 * Declares closeable storage for log message entities: insert one, fetch a batch up to a limit,
 * unmark ids, and delete by id or by a date value. Each method is a Kotlin suspend function seen
 * from Java, completing through its Continuation.
 */
package io.belriza;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DatabaseMessageInterface extends AutoCloseable {
    Object deleteByDateMessage(long date, Continuation<? super Unit> continuation);

    Object deleteByIdMessage(List<Long> ids, Continuation<? super Unit> continuation);

    Object getNextBatchAndMarkTransactionMessage(int limit, Continuation<? super List<LogMessageEntity>> continuation);

    Object insertMessage(LogMessageEntity message, Continuation<? super Unit> continuation);

    Object unMarkMessage(List<Long> ids, Continuation<? super Unit> continuation);
}
