/*
 * Adapts EventPoller's static steps to an RxJava Function by mode. Mode 0 turns the offset into
 * the tick stream, mode 1 turns a tick into the fetch for that window, and any other mode filters
 * a fetched List.
 */
package app.events;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class ComposedFunction implements Function {
    @Override
    public final Object apply(Object x) {
        switch (mode)
        {
            case 0:
                return EventPoller.delayTick(this.target, (Long) x);

            case 1:
                return EventPoller.fetchWindow(this.target, (Long) x);

            default:
                return EventPoller.filterEvents(this.target, (List) x);

        }
    }

    public final int mode;
    public final EventPoller target;

    public ComposedFunction(EventPoller target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
