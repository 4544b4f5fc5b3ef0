package io.belriza;

import kotlin.coroutines.O0oO00o;

/**
 * A single step of work that takes an O0oO00o and returns its result as Object.
 */
public interface Task {
    Object execute(O0oO00o task);
}
