/*
 * Single-method handle, so callers can end a registration without knowing what kind it is.
 */
package io.belriza;

/**
 * Handle returned by a register call; unsubscribe ends the registration.
 */
public interface Subscription {
    void unsubscribe();
}
