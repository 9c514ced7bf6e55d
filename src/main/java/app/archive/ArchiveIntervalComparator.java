/*
 * Orders TimeInterval objects by end time using Kotlin's compareValues. Both arguments are cast,
 * so any element that is not a TimeInterval throws ClassCastException.
 */
package app.archive;

import com.pelrafen.an3.model.archive.TimeInterval;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ArchiveIntervalComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(
                ((TimeInterval) a).getEnd(),
                ((TimeInterval) b).getEnd());
    }
}
