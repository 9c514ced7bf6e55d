package retry;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * Decides how a failed stream is tried again: for each failure, given how many there have been,
 * a source whose item starts the next try, or that fails to give up.
 */
public interface RetryHandler {
    ObservableSource<?> retry(Throwable error, int attempt);
}
