/*
 * Event wrapping one non-null PushEvent, whose equality, hash and text form all delegate to that
 * push. Two events are equal when their push values are equal, and toString embeds the push's own
 * text.
 */
package event;

import app.events2.Event;

import com.pelrafen.an3.model.push.PushEvent;

import unnamed.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

public final class TestPushReceived implements Event {

    private final PushEvent push;

    public TestPushReceived(PushEvent push) {
        Intrinsics.checkNotNullParameter(push, "push");
        this.push = push;
    }

    public final PushEvent getPush() {
        return this.push;
    }

    @Override
    public boolean equals(Object other) {
        // Equality is decided solely by Intrinsics.areEqual on the two push values.
        if (this != other) {
            if (!(other instanceof TestPushReceived)) {
                return false;
            } else {
                TestPushReceived otherEvent = (TestPushReceived) other;
                // areEqual returns true for two nulls and otherwise calls push.equals, so
                // PushEvent's own equals makes the decision.
                if (!Intrinsics.areEqual(this.push, otherEvent.push)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Dereferences push directly. push is final, is null-checked in the constructor, and is
        // never reassigned.
        return this.push.hashCode();
    }

    @Override
    public String toString() {
        // append(Object) goes through String.valueOf, so the output is TestPushReceived(push=)
        // followed by the push's toString and a closing parenthesis.
        return StringBuilders
                .newStringBuilder("TestPushReceived(push=")
                .append(this.push)
                .append(')')
                .toString();
    }
}
