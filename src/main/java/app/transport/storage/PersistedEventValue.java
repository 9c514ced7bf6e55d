/*
 * Immutable implementation of PersistedEvent that holds an id, a transport context and an event,
 * and builds equality, hashing and text from those three fields.
 */
package app.transport.storage;

import java.util.Objects;

final class PersistedEventValue extends PersistedEvent {

    private final long id;
    private final com.google.android.datatransport.runtime.TransportContext transportContext;
    private final com.google.android.datatransport.runtime.EventInternal event;

    //==============================================================================================
    PersistedEventValue(long id, com.google.android.datatransport.runtime.TransportContext transportContext, com.google.android.datatransport.runtime.EventInternal event) {
        this.id = id;
        // Context and event must not be null and fail at once with NullPointerException. The id is
        // a primitive and needs no check.
        Objects.requireNonNull(transportContext, "Null transportContext");
        this.transportContext = transportContext;
        Objects.requireNonNull(event, "Null event");
        this.event = event;
    }
    //==============================================================================================

    @Override
    public com.google.android.datatransport.runtime.EventInternal getEvent() {
        return this.event;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public com.google.android.datatransport.runtime.TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Equality accepts any PersistedEvent, not only this class, and compares id, context and
        // event through their getters.
        if (object instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) object;
            if (this.id == persistedEvent.getId() && this.transportContext.equals(persistedEvent.getTransportContext()) && this.event.equals(persistedEvent.getEvent())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the long id to an int by XORing its high and low halves, so id 5 gives 5. Each
        // field is mixed in with the 1000003 multiplier. Using the same three fields as equals
        // keeps the two consistent.
        long j = this.id;
        return ((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    @Override
    public String toString() {
        // Appends id, context and event in that order with their labels, then a closing brace.
        StringBuilder builder = unnamed.StringBuilders.newStringBuilder("PersistedEvent{id=");
        builder.append(this.id);
        builder.append(", transportContext=");
        builder.append(this.transportContext);
        builder.append(", event=");
        builder.append(this.event);
        builder.append("}");
        return builder.toString();
    }

}
