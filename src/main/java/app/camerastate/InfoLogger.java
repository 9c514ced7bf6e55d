/*
 * Rx Consumer whose kind picks the log line: 0 logs "info loaded" and ignores the List, 1 logs a
 * licenses failure at info level, and any other kind logs hardware statistics errors at error
 * level.
 */
package app.camerastate;

import java.util.List;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;

public final class InfoLogger implements Consumer {

    public static final InfoLogger INFO = new InfoLogger(0);
    public static final InfoLogger LICENSES = new InfoLogger(1);
    public static final InfoLogger HARDWARE = new InfoLogger(2);

    public final int kind;

    public InfoLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {

        switch (kind) {
            case 0: {
                List it = (List) o;

                Timber.i("info loaded");
                return;
            }

            case 1: {
                // The Throwable is cast but not passed to Timber, so its stack trace is not
                // logged.
                Throwable it = (Throwable) o;

                Timber.i("licenses not loaded");
                return;
            }

            default: {
                Throwable it = (Throwable) o;

                Timber.e((Throwable) o, "error loading hardware statistics");
            }
        }
    }
}
