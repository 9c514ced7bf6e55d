package app.camera;

import L6.d_2;

/**
 * Discards every throwable. Use it only where a failure needs no logging.
 */
public final class EmptyErrorConsumer implements d_2<Throwable> {

    public final static EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer();

    private EmptyErrorConsumer() {
    }

    @Override
    public final void accept(Throwable t) {
        Throwable e = t;
        // ignored
    }
}
