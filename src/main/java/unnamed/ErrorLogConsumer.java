package unnamed;

import L6.Consumer;

/**
 * Shared stateless error handler. The emitted item must be a Throwable.
 */
public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override // L6.Consumer
    public final void accept(Object obj) {
        H9.a_2.a.d((Throwable) obj);
    }
}
