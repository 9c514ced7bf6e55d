/*
 * Event reporting the outcome of a configuration import: whether it succeeded and whether only
 * part of it was imported. equals, hashCode and toString are all based on these two flags, so two
 * events with the same flags compare equal and hash alike.
 */
package event;

import app.events2.Event;

import unnamed.StringBuilders;

public final class ConfigImportedEvent implements Event {

    private final boolean success;

    private final boolean importWasPartial;

    public ConfigImportedEvent(boolean success, boolean importWasPartial) {
        this.success = success;
        this.importWasPartial = importWasPartial;
    }

    public final boolean getImportWasPartial() {
        return importWasPartial;
    }

    public final boolean getSuccess() {
        return success;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; any other object must be a ConfigImportedEvent
        // whose two flags both match.
        if (this != other) {
            if (!(other instanceof ConfigImportedEvent)) {
                return false;
            } else {
                ConfigImportedEvent otherEvent = (ConfigImportedEvent) other;
                if (this.success != otherEvent.success) {
                    return false;
                } else {
                    return this.importWasPartial == otherEvent.importWasPartial;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 × success + importWasPartial, with each flag counted as 0 or 1, so the
        // four combinations give 0, 1, 31 and 32.
        int flag = this.success ? 1 : 0;
        int working = flag * 31;
        flag = this.importWasPartial ? 1 : 0;
        return working + flag;
    }

    @Override
    public String toString() {
        return StringBuilders
                .newStringBuilder("ConfigImportedEvent(isSuccess=")
                .append(this.success)
                .append(", importWasPartial=")
                .append(this.importWasPartial)
                .append(')')
                .toString();
    }
}
