/*
 * An abstract record pairing a PublishableUserEvent with a numeric id, a UUID and a sequence
 * number. It rejects a null eventId or event at construction and takes its timestamp from the
 * event itself.
 */
package io.belriza;

import java.util.Date;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public abstract class StorableEvent {
    private final long id;
    private final UUID eventId;
    private final PublishableUserEvent event;
    private final long sequenceNumber;

    public StorableEvent(long id, UUID eventId, PublishableUserEvent event, long sequenceNumber) {
        Intrinsics.checkNotNullParameter(eventId, "");
        Intrinsics.checkNotNullParameter(event, "");
        this.id = id;
        this.eventId = eventId;
        this.event = event;
        this.sequenceNumber = sequenceNumber;
    }

    public final PublishableUserEvent getEvent() {
        return this.event;
    }

    public final UUID getEventId() {
        return this.eventId;
    }

    public final Date getHappenedAt() {
        // Read from the event on every call rather than stored; a null date from the event raises
        // an exception here instead of being returned.
        Date happenedAt = this.event.getHappenedAt();
        Intrinsics.checkNotNullExpressionValue(happenedAt, "");
        return happenedAt;
    }

    public final long getId() {
        return this.id;
    }

    public final long getSequenceNumber() {
        return this.sequenceNumber;
    }

    public String toString() {
        // Because this calls getHappenedAt, toString also fails if the event has no date.
        return "StorableEvent(id=" + this.id + ", eventId=" + this.eventId + ", event=" + this.event + ", happenedAt=" + getHappenedAt() + ", sequenceNumber=" + this.sequenceNumber + ")";
    }
}
