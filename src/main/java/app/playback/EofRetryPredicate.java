package app.playback;

import java.io.EOFException;

import L6.f_2;

/**
 * Stateless singleton; each error is logged, even the EOF that stops further retries.
 */
public final class EofRetryPredicate implements f_2 {
    public static final EofRetryPredicate INSTANCE = new EofRetryPredicate();

    private EofRetryPredicate() {
    }

    @Override
    public final boolean test(Object o) {
        Throwable th = (Throwable) o;
        H9.a_2.a.e(th, "Error asking timestamps, retry..");
        // Retry on every error except end of stream
        return !(th instanceof EOFException);
    }
}
