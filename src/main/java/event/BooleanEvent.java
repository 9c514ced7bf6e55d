/*
 * Event carrying one boolean flag, which the no-argument constructor sets to false.
 */
package event;

import app.events2.Event;

public final class BooleanEvent implements Event {
    private final boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public BooleanEvent() {
        this.enabled = false;
    }

    public BooleanEvent(boolean enabled, int mask) {
        // Mask bit 1 forces false: mask 1 gives false whatever enabled is, while mask 0 keeps
        // enabled.
        this.enabled = (mask & 1) != 0 ? false : enabled;
    }
}
