/*
 * Event carrying the long id of a consumed push notification, with equals, hashCode and toString
 * all derived from that id.
 */
package event;

import app.events2.Event;

import unnamed.StringBuilders;

public final class PushNotificationConsumed implements Event {

    private final long pushId;

    public PushNotificationConsumed(long pushId) {
        this.pushId = pushId;
    }

    public final long getPushId() {
        return this.pushId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof PushNotificationConsumed)) {
                return false;
            } else {
                PushNotificationConsumed otherEvent = (PushNotificationConsumed) other;
                return this.pushId == otherEvent.pushId;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of the id, so ids that are equal under
        // equals always hash alike.
        return Long.hashCode(this.pushId);
    }

    @Override
    public String toString() {
        return StringBuilders.newStringBuilder("PushNotificationConsumed(id=").
                append(this.pushId).
                append(')').
                toString();
    }
}
