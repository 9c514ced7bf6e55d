/*
 * Orders CameraStateItem objects by their state field alone; both raw arguments are cast, so any
 * other type throws.
 */
package app.camerastate;

import com.pelrafen.an3.model.CameraStateItem;

import java.util.Comparator;

public final class CameraStateComparator<T> implements Comparator {
  @Override public final int compare(Object a, Object b) {
    return kotlin.comparisons.ComparisonsKt.compareValues(
            ((CameraStateItem) a).state,
            ((CameraStateItem) b).state);
  }
}
