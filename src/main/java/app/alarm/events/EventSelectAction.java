/*
 * Zero-argument action for selecting an event row. It forwards the event to the controller's
 * onSelect callback when one is set and returns true whether or not a callback ran.
 */
package app.alarm.events;

import com.pelrafen.an3.model.AlarmEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class EventSelectAction extends kotlin.jvm.internal.Lambda implements Function0 {
    final EventListController owner;
    final AlarmEvent event;

    EventSelectAction(final app.alarm.events.EventListController eventListController, final AlarmEvent alarmEvent) {
        super(0);
        this.owner = eventListController;
        this.event = alarmEvent;
    }

    @Override
    public final Boolean invoke() {
        if (owner.getOnSelect() != null) {
            final Function1 function1 = this.owner.getOnSelect();
            if (function1 != null) {
                function1.invoke(this.event);
            }
        }
        return Boolean.valueOf(true);
    }
}
