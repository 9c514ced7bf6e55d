/*
 * Shared singleton RxJava consumer that logs a failed archive load through Timber, passing the
 * Throwable so its stack trace is kept along with the message.
 */
package app.archive;

import timber.log.Timber;

public final class ArchiveLoadErrorHandler implements io.reactivex.rxjava3.functions.Consumer {
    public static final ArchiveLoadErrorHandler INSTANCE = new ArchiveLoadErrorHandler();

    private ArchiveLoadErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable it = (Throwable) throwable;
        String msg = "Archive Load Failed " + it;
        Timber.e(it, msg);
    }
}
