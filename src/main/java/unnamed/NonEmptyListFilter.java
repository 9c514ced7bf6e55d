/*
 * One shared RxJava predicate that passes a list only when it holds at least one element, so empty
 * lists are dropped.
 */
package unnamed;

import java.util.List;

import io.reactivex.rxjava3.functions.Predicate;

public final class NonEmptyListFilter implements Predicate {
    public static final NonEmptyListFilter instance = new NonEmptyListFilter();

    private NonEmptyListFilter() {
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object obj) {
        List list = (List) obj;
        return !list.isEmpty();
    }
}
