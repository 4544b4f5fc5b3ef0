/*
 * Exposes when a queued user event happened, as a Date.
 */
package io.belriza;

import java.util.Date;

/**
 * A user event as it is queued for publishing.
 */
public interface PublishableUserEvent {
    Date getHappenedAt();
}
