/*
 * Shared, stateless RxJava filter that passes a list only when it has at least one element. XOR
 * with true negates isEmpty, and a null list throws NullPointerException.
 */
package app.camera;

import java.util.Collection;
import java.util.List;

import io.reactivex.rxjava3.functions.Predicate;

public final class NonEmptyListPredicate implements Predicate<List<? extends Long>> {

    public final static NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    private NonEmptyListPredicate() {
    }

    @Override
    public final boolean test(List<? extends Long> t) {
        List<? extends Long> it = t;
        return ((Collection)it).isEmpty() ^ true;
    }
}
