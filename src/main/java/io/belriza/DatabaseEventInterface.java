/*
 * Declares closeable storage for user event entities: insert one, fetch a batch up to a limit,
 * mark or unmark ids, and delete by id. Each method is a Kotlin suspend function seen from Java,
 * completing through its Continuation.
 */
package io.belriza;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DatabaseEventInterface extends AutoCloseable {
    Object deleteByIdEvent(List<Long> ids, Continuation<? super Unit> continuation);

    Object getNextBatchAndMarkTransactionEvent(int limit, Continuation<? super List<UserEventEntity>> continuation);

    Object insertEvent(UserEventEntity event, Continuation<? super Unit> continuation);

    Object markEvent(List<Long> ids, Continuation<? super Unit> continuation);

    Object unMarkEvent(List<Long> ids, Continuation<? super Unit> continuation);
}
