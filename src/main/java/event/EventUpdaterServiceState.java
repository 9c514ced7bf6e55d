/*
 * Event carrying a single started flag, with equals, hashCode and toString all derived from that
 * flag.
 */
package event;

import app.events2.Event;

import unnamed.StringBuilders;

public final class EventUpdaterServiceState implements Event {

    private final boolean started;

    public EventUpdaterServiceState(boolean started) {
        this.started = started;
    }

    public final boolean getStarted() {
        return this.started;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EventUpdaterServiceState)) {
                return false;
            } else {
                EventUpdaterServiceState otherEvent = (EventUpdaterServiceState) other;
                return this.started == otherEvent.started;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is 1 when started and 0 otherwise, which matches equals comparing only started.
        int flag = this.started ? 1 : 0;
        return flag;
    }

    @Override
    public String toString() {
        // Produces EventUpdaterServiceState(isStarted=true) or
        // EventUpdaterServiceState(isStarted=false).
        return StringBuilders
                .newStringBuilder("EventUpdaterServiceState(isStarted=")
                .append(this.started)
                .append(')')
                .toString();
    }
}
