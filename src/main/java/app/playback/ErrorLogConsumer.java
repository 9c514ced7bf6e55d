package app.playback;

/**
 * Logs audio stream errors. The item must be a Throwable, or the cast throws.
 */
public final class ErrorLogConsumer implements L6.d_2 {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override
    public final void accept(Object message) {
        Throwable throwable = (Throwable) message;
        H9.a_2.a.e(throwable, "audioframe showError");
    }
}
