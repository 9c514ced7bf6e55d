/*
 * Shared error handler that casts its argument to Throwable and logs it with Timber at error level
 * as an audio frame error.
 */
package app.playback;

public final class ErrorLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override
    public final void accept(Object message) {
        Throwable throwable = (Throwable) message;
        timber.log.Timber.e(throwable, "audioframe showError");
    }
}
