package pushevents;

public final class ErrorLogConsumer implements L6.d_2 {
    /**
     * Stateless, so one shared instance serves every subscription. Errors are logged rather than
     * rethrown.
     */
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object t) {
        Throwable error = (Throwable) t;
        H9.a_2.a.e(error, "error filter marco actions");
    }

    private ErrorLogConsumer() {
    }
}
