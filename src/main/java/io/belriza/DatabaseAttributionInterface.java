/*
 * Declares closeable storage for an integrity secret and a flag recording whether the integrity
 * token was sent.
 */
package io.belriza;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DatabaseAttributionInterface extends AutoCloseable {
    /**
     * Each method has the JVM shape of a Kotlin suspend function: its Object return is either the
     * result or the suspension marker.
     */
    Object getIntegritySecret(Continuation<? super String> continuation);

    Object isIntegrityTokenSent(Continuation<? super Boolean> continuation);

    Object setIntegritySecret(String secret, Continuation<? super Unit> continuation);

    Object setIntegrityTokenSent(boolean sent, Continuation<? super Unit> continuation);
}
