/*
 * Shared RxJava predicate that lets through only non-empty lists, so empty results are dropped
 * before later stages.
 */
package app.alarm.events;

import java.util.Collection;
import java.util.List;

import io.reactivex.rxjava3.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class NonEmptyListFilter implements Predicate {
    public static final NonEmptyListFilter INSTANCE = new NonEmptyListFilter();

    private NonEmptyListFilter() {
    }

    @Override
    public final boolean test(Object o) {
        Collection collection = (List) o;
        // A null list throws NullPointerException here instead of being dropped.
        Intrinsics.checkNotNullExpressionValue(collection, "it");
        return !collection.isEmpty();
    }
}
