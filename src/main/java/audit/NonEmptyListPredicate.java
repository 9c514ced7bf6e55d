/*
 * Rx filter that passes only non-empty lists; an empty list is dropped, and a value that is not a
 * List fails the cast.
 */
package audit;

import java.util.Collection;
import java.util.List;

public final class NonEmptyListPredicate implements io.reactivex.rxjava3.functions.Predicate {
    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    @Override
    public final boolean test(Object obj) {
        Collection collection = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(collection, "it");
        return !collection.isEmpty();
    }

    private NonEmptyListPredicate() {
    }
}
