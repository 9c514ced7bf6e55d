/*
 * Shared error consumer for loading macro actions. It only logs the throwable and tells the view
 * nothing.
 */
package actions;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

public final class LoadErrorHandler implements Consumer {
    public static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    private LoadErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Timber.e(th, "error load macro actions");
    }
}
