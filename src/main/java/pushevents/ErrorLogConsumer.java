/*
 * Stateless singleton RxJava error consumer that logs the throwable through Timber at error level
 * with a fixed message.
 */
package pushevents;

public final class ErrorLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object t) {
        Throwable error = (Throwable) t;
        timber.log.Timber.e(error, "error filter marco actions");
    }

    private ErrorLogConsumer() {
    }
}
