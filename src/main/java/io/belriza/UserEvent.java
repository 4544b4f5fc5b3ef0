/*
 * Immutable holder of an event name, marked non-null on the way in and out; nothing else is
 * stored.
 */
package io.belriza;

import androidx.annotation.NonNull;

/**
 * An app event to publish, identified by its name.
 */
public final class UserEvent {
    private final String name;

    public UserEvent(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
