package app.camerastate;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * An {@link Consumer} instance which logs all errors occurred during loading
 * of {@code WebserverStatistic}.
 */
public final class WebserverStatErrorLogger implements Consumer {

    public static final WebserverStatErrorLogger INSTANCE = new WebserverStatErrorLogger();

    private WebserverStatErrorLogger() {
    }

    @Override
    public void accept(Object o) {
        // A value that is not a Throwable fails this cast before anything is logged.
        Throwable it = (Throwable) o;

        Timber.e((Throwable) o, "error loading webserver statistics");
    }
}
