package app.retry;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * retryWhen handler that retries for ever: the first retry waits initialDelay, each next one twice
 * as long, capped at maxDelay (all in unit). The delay is kept per subscription of the handler.
 */
public final class BackoffPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final long initialDelay;
    private final long maxDelay;
    private final TimeUnit unit;

    public BackoffPolicy(long initialDelay, long maxDelay, TimeUnit unit) {
        this.initialDelay = Math.max(1, initialDelay);
        this.maxDelay = Math.max(this.initialDelay, maxDelay);
        this.unit = unit;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        long[] next = {initialDelay};
        return errors.concatMap(error -> {
            long delay = next[0];
            next[0] = Math.min(maxDelay, delay * 2);
            Timber.w("retry in " + delay + " " + unit + " after " + error);
            return Observable.timer(delay, unit);
        });
    }
}
