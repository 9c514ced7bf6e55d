/*
 * Comparator for CameraStateItem by name through Sorting.smartCompareNames, shared through
 * INSTANCE.
 */
package app.camerastate;

import com.pelrafen.an3.model.CameraStateItem;
import com.pelrafen.an3.model.Sorting;

import java.util.Comparator;

public final class CameraNameComparator implements Comparator {

    public static final CameraNameComparator INSTANCE = new CameraNameComparator();

    private CameraNameComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        CameraStateItem it = (CameraStateItem) o1, it1 = (CameraStateItem) o2;
        // The arguments are swapped, so the order is the reverse of smartCompareNames' own order.
        return Sorting.smartCompareNames(it1.name, it.name);
    }
}
