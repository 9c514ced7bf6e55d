/*
 * Kotlin callback that converts a numeric timestamp to long and passes it to the presenter's
 * setVideoTime, where TimeChangeHandler sends the same kind of value to seekTo.
 */
package app.alarm.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class TimeSeekAction extends kotlin.jvm.internal.Lambda implements Function1 {
    final EventsFragment owner;

    TimeSeekAction(final app.alarm.events.EventsFragment eventsFragment) {
        super(1);
        this.owner = eventsFragment;
    }

    @Override
    public final Object invoke(Object o) {
        final long timestamp = ((Number) o).longValue();
        EventsFragment.getPresenterOf(this.owner).setVideoTime(timestamp);
        return Unit.INSTANCE;
    }
}
