/*
 * Rx consumer with two shared instances, chosen by kind. Kind 0 casts the value to Throwable and
 * logs it as a permission request error. Any other kind ignores the value and logs that object
 * states are being refreshed.
 */
package app.map;

public final class LoggingConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public static final LoggingConsumer REFRESH_LOGGER = new LoggingConsumer(1);
    public static final LoggingConsumer ERROR_LOGGER = new LoggingConsumer(0);

    public final int kind;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                Throwable throwable = (Throwable) value;
                timber.log.Timber.e(throwable, "permission request error");
                break;
            default:
                timber.log.Timber.i("refresh object states..");
        }
    }

    public LoggingConsumer(int kind) {
        this.kind = kind;
    }

}
