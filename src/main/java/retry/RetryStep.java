package retry;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Ref.IntRef;

/**
 * One failure of a stream retried through a RetryHandler: it is counted (by step) in the
 * stream's own counter, and the handler answers it.
 */
public final class RetryStep implements Function<Throwable, ObservableSource<?>> {
    private final RetryHandler handler;
    private final IntRef attempts;
    private final int step;

    public RetryStep(RetryHandler handler, IntRef attempts, int step) {
        this.handler = handler;
        this.attempts = attempts;
        this.step = step;
    }

    @Override
    public ObservableSource<?> apply(Throwable error) {
        attempts.element += step;
        return handler.retry(error, attempts.element);
    }
}
