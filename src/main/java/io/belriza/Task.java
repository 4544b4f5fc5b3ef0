package io.belriza;

import kotlin.coroutines.Continuation;

/**
 * A single step of work that takes a Continuation and returns its result as Object.
 */
public interface Task {
    Object execute(Continuation continuation);
}
