/*
 * Single Rx consumer that logs one fixed error message and ignores the error it receives.
 */
package app.wear;

public final class ErrorLogger implements io.reactivex.rxjava3.functions.Consumer {

    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Object th) {
        timber.log.Timber.e("error to send data", new Object[0]);
    }
}
