/*
 * Singleton retry predicate for the archive timestamp stream. It logs every error and allows a
 * retry unless the error is an EOFException.
 */
package app.playback;

import java.io.EOFException;

import io.reactivex.rxjava3.functions.Predicate;

public final class EofRetryPredicate implements Predicate {
    public static final EofRetryPredicate INSTANCE = new EofRetryPredicate();

    private EofRetryPredicate() {
    }

    @Override
    public final boolean test(Object o) {
        Throwable th = (Throwable) o;
        // Logging comes before the decision, so an EOFException that ends the retries is still
        // recorded.
        timber.log.Timber.e(th, "Error asking timestamps, retry..");
        // Retry on every error except end of stream
        return !(th instanceof EOFException);
    }
}
