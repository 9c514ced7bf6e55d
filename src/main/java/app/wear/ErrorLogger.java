package app.wear;

/**
 * Stateless singleton; logs a fixed message and ignores the error it is given.
 */
public final class ErrorLogger implements L6.d_2 {

    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Object th) {
        H9.a_2.a.c("error to send data", new Object[0]);
    }
}
