/*
 * Bridges an RxJava stream to EventUpdaterService on the service given at construction. Mode 0
 * hands a List to deliverEvents, and any other mode hands a Throwable to deliverError. A value of
 * the wrong type for its mode fails with ClassCastException.
 */
package app.events;

import com.pelrafen.an3.utils.periodic_updater.EventUpdaterService;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class EventUpdaterConsumer implements Consumer {
    public final int mode;
    public final EventUpdaterService target;

    public EventUpdaterConsumer(EventUpdaterService target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object inValue) {
        switch (mode) {
            case 0:
                EventUpdaterService.deliverEvents(target, (List) inValue);
                break;
            default:
                EventUpdaterService.deliverError(target, (Throwable) inValue);
                break;
        }
    }
}
