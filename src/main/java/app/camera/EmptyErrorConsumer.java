/*
 * Shared, stateless RxJava error handler that discards every Throwable, so a stream subscribed
 * with it handles errors without logging them.
 */
package app.camera;

import io.reactivex.rxjava3.functions.Consumer;

public final class EmptyErrorConsumer implements Consumer<Throwable> {

    public final static EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer();

    private EmptyErrorConsumer() {
    }

    @Override
    public final void accept(Throwable t) {
        Throwable e = t;
        // ignored
    }
}
