/*
 * Orders people by ascending similarity through Float.compare, which puts the best match last and
 * sorts NaN after every number.
 */
package app.face.search;

import com.pelrafen.an3.model.face.Person;

import java.util.Comparator;

public final class SimilarityComparator implements Comparator {
    public static final SimilarityComparator instance = new SimilarityComparator();

    private SimilarityComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return Float.compare(((Person)o1).getSim(), ((Person)o2).getSim());
    }
}
