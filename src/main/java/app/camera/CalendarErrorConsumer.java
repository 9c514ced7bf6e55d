/*
 * Shared, stateless RxJava error handler that logs any Throwable through Timber at error level
 * with a fixed calendar-loading message.
 */
package app.camera;

import io.reactivex.rxjava3.functions.Consumer;

public final class CalendarErrorConsumer implements Consumer<Throwable> {

    public final static CalendarErrorConsumer INSTANCE = new CalendarErrorConsumer();

    private CalendarErrorConsumer() {
    }

    @Override
    public final void accept(Throwable t) {
        Throwable e = t;
        timber.log.Timber.e(e, "calendar loading error");
    }
}
