/*
 * Shared error consumer for the search timer subscription. It only logs the throwable and leaves
 * the shown list unchanged.
 */
package actions;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

public final class FilterErrorHandler implements Consumer {
    public static final FilterErrorHandler INSTANCE = new FilterErrorHandler();

    private FilterErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Timber.e(th, "error filter marco actions");
    }
}
