/*
 * Kotlin callback that takes a timestamp as any Number, converts it to long and asks the
 * fragment's presenter to seekTo that time.
 */
package app.alarm.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class TimeChangeHandler extends kotlin.jvm.internal.Lambda implements Function1 {
    final EventsFragment owner;

    TimeChangeHandler(EventsFragment eventsFragment) {
        super(1);
        this.owner = eventsFragment;
    }

    @Override
    public Object invoke(Object number) {
        long timestamp = ((Number) number).longValue();
        EventsFragment.getPresenterOf(owner).seekTo(timestamp);
        return Unit.INSTANCE;
    }
}
