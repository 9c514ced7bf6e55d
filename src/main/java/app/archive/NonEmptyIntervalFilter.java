/*
 * Shared singleton RxJava predicate that passes a TimeInterval only when it is not empty, so empty
 * intervals are dropped from a stream.
 */
package app.archive;

import com.pelrafen.an3.model.archive.TimeInterval;

public final class NonEmptyIntervalFilter implements io.reactivex.rxjava3.functions.Predicate {
    public static final NonEmptyIntervalFilter INSTANCE = new NonEmptyIntervalFilter();

    private NonEmptyIntervalFilter() {
    }

    @Override
    public final boolean test(Object interval) {
        TimeInterval it = (TimeInterval) interval;
        return !it.isEmpty();
    }
}
