/*
 * Rx filter that passes items equal to Boolean true; every item must be a non-null Boolean.
 */
package app.map;

public final class BooleanPredicate implements io.reactivex.rxjava3.functions.Predicate {

    public static final BooleanPredicate INSTANCE = new BooleanPredicate();

    @Override
    public final boolean test(Object it) {
        return (Boolean) it;
    }

    private BooleanPredicate() {
    }
}
