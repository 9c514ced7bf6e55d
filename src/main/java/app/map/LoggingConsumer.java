package app.map;

public final class LoggingConsumer implements L6.d_2 {

    public static final LoggingConsumer REFRESH_LOGGER = new LoggingConsumer(1);
    public static final LoggingConsumer ERROR_LOGGER = new LoggingConsumer(0);

    public final int kind;

    @Override
    public final void accept(Object value) {
        // Kind 0 casts the value to Throwable and logs it as an error; any other kind ignores the
        // value and logs a refresh line.
        switch (kind) {
            case 0:
                Throwable throwable = (Throwable) value;
                H9.a_2.a.e(throwable, "permission request error");
                break;
            default:
                H9.a_2.a.h("refresh object states..");
        }
    }

    public LoggingConsumer(int kind) {
        this.kind = kind;
    }

}
