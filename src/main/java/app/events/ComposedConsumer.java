/*
 * Adapts EventPoller's static callbacks to an RxJava Consumer on the poller given at construction.
 * Mode 0 stores a Long offset through updateOffset, mode 1 calls notifyComplete for a Long tick,
 * and any other mode passes a Throwable to notifyError.
 */
package app.events;

import io.reactivex.rxjava3.functions.Consumer;

public final class ComposedConsumer implements Consumer {
    @Override
    public final void accept(Object x) {
        switch (mode)
        {
            case 0:
                EventPoller.updateOffset(target, (Long) x);
                break;
            case 1:
                EventPoller.notifyComplete(target, (Long) x);
                break;
            default:
                EventPoller.notifyError(target, (Throwable) x);
                break;

        }

    }

    public final int mode;
    public final EventPoller target;
    public ComposedConsumer(EventPoller target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
