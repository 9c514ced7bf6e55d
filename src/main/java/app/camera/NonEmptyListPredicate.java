package app.camera;

import java.util.Collection;
import java.util.List;

import L6.f_2;

public final class NonEmptyListPredicate implements f_2<List<? extends Long>> {

    public final static NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    private NonEmptyListPredicate() {
    }

    /**
     * isEmpty() ^ true negates: true only for a list with at least one element. A null list
     * throws.
     */
    @Override
    public final boolean test(List<? extends Long> t) {
        List<? extends Long> it = t;
        return ((Collection)it).isEmpty() ^ true;
    }
}
