/*
 * Rx error Consumer whose kind picks the log line: 0 for server version and 1 for cameras, both
 * logged at error level with the Throwable; any other kind logs a warning.
 */
package app.camerastate;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogger implements Consumer {

    public static final ErrorLogger SERVER_VERSION = new ErrorLogger(0);
    public static final ErrorLogger CAMERAS = new ErrorLogger(1);
    public static final ErrorLogger TIME_UPDATE = new ErrorLogger(2);

    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {

        switch (kind) {
            case 0: {
                Throwable it = (Throwable) o;

                Timber.e((Throwable) o, "error get server version");
                return;
            }

            case 1: {
                Throwable it = (Throwable) o;

                Timber.e((Throwable) o, "error loading cameras");
                return;
            }

            // Kind 2 and any other value land here; the Throwable is not passed to Timber, so no
            // stack trace is logged.
            default: {
                Throwable it = (Throwable) o;
                Timber.w("time updating error");
            }
        }
    }
}
