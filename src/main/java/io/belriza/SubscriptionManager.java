/*
 * Holds subscribers under increasing integer ids and broadcasts to them. subscribe stores an
 * object and returns a Subscription that removes that id. call passes every current subscriber to
 * a handler.
 */
package io.belriza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubscriptionManager {

    private int nextId = 1;

    private final Map<Integer, Object> subscriptions = new HashMap<>();

    void call(SubscriptionHandler handler) {
        List<Object> values;

        synchronized (this) {
            // The subscribers are copied under the lock and the handlers run outside it. A handler
            // can therefore subscribe or unsubscribe without causing
            // ConcurrentModificationException.
            values = new ArrayList<>(subscriptions.values());
        }

        for (Object subscriber : values) {
            handler.handle(subscriber);
        }
    }

    Subscription subscribe(Object object) {
        synchronized (this) {
            final int id = this.nextId;

            this.nextId = this.nextId + 1;

            subscriptions.put(id, object);

            // Removal is by id, so unsubscribing twice has no further effect.
            return () -> {
                synchronized (this) {
                    subscriptions.remove(id);
                }
            };
        }
    }

    interface SubscriptionHandler {
        void handle(Object data);
    }
}
