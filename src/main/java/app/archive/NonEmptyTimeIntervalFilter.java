/*
 * Shared singleton RxJava predicate that drops empty TimeIntervals from a stream, using the same
 * test as NonEmptyIntervalFilter.
 */
package app.archive;

import com.pelrafen.an3.model.archive.TimeInterval;

public final class NonEmptyTimeIntervalFilter implements io.reactivex.rxjava3.functions.Predicate {
    public static final NonEmptyTimeIntervalFilter INSTANCE = new NonEmptyTimeIntervalFilter();

    private NonEmptyTimeIntervalFilter() {
    }

    @Override
    public final boolean test(Object interval) {
        TimeInterval it = (TimeInterval) interval;
        return !it.isEmpty();
    }
}
