/*
 * Subscription whose unsubscribe does nothing, so calling it any number of times has no effect.
 */
package io.belriza;

/**
 * Subscription of a listener that was never stored, so there is nothing to end.
 */
public class SubscriptionNoOp implements Subscription {
    @Override
    public void unsubscribe() {
    }
}
