package app.events;

import H9.a_2;

import L6.Consumer;

/**
 * Single shared instance; the private constructor blocks creating others.
 */
public final class ErrorLogger implements Consumer {
    @Override
    public final void accept(Object error) {
        a_2.a.d((Throwable) error);
    }
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {}
}
