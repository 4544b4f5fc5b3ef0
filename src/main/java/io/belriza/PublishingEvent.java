/*
 * Value type for a stored publishing event. Construction goes to StorableEvent, and equals and
 * hashCode both compare the same four values: id, eventId, event and sequence number.
 */
package io.belriza;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A publishing event that is stored with a numeric id and a sequence number.
 */
public final class PublishingEvent extends StorableEvent {
    public PublishingEvent(long id, UUID eventId, PublishableUserEvent event, long sequence) {
        super(id, eventId, event, sequence);
    }

    // Default-argument constructor: bit 1 defaults the id, bit 8 the sequence to -1.
    public PublishingEvent(long id, UUID eventId, PublishableUserEvent event, long sequence, int defaults,
            DefaultConstructorMarker marker) {
        // For example, defaults = 9 (1|8) gives id -1 and sequence -1, while defaults = 0 keeps
        // both arguments; other bits are ignored here.
        this((defaults & 1) != 0 ? -1L : id, eventId, event, (defaults & 8) != 0 ? -1L : sequence);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof PublishingEvent)) {
            return false;
        } else {
            return (this.getId() == ((PublishingEvent) other).getId()
                    && Intrinsics.areEqual(this.getEventId(), ((PublishingEvent) other).getEventId())
                    && Intrinsics.areEqual(this.getEvent(), ((PublishingEvent) other).getEvent())
                    && this.getSequenceNumber() == ((PublishingEvent) other).getSequenceNumber());
        }
    }

    @Override
    public int hashCode() {
        // Folds the four values with multiplier 31; hashCode is called directly on eventId and
        // event, so both must be non-null here.
        return ((((Long.hashCode(this.getId()) * 31 + this.getEventId().hashCode()) * 31
                + this.getEvent().hashCode()) * 31 + Long.hashCode(this.getSequenceNumber())));
    }

}
