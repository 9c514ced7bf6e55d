/*
 * Compares cameras by their name fields; Kotlin's compareValues puts null names before non-null
 * ones and orders the rest naturally.
 */
package app.eventsettings;

import com.pelrafen.an3.model.Camera;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Sort cameras by name
 */
public final class CameraNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Camera o1 = (Camera) obj1;
        Camera o2 = (Camera) obj2;
        return ComparisonsKt.compareValues(o1.name, o2.name);
    }
}
