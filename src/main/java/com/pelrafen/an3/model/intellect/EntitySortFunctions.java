/*
 * Comparator functions for entities: by extId then type with nulls last, or by name alone, both
 * through Sorting.smartCompareNames.
 */
package com.pelrafen.an3.model.intellect;

import com.pelrafen.an3.model.Sorting;

public class EntitySortFunctions {

    /**
     * Compare by extId, then by type; null entities sort last.
     */
    public static int compareById(final Entity a, final Entity b) {
        if (a == null) {
            return b == null ? 0 : 1;
        } else if (b == null) {
            return -1;
        }

        int compare = Sorting.smartCompareNames(a.extId, b.extId);
        if (compare != 0) {
            return compare;
        }

        // Ties on extId fall back to String.compareTo on type, which is plain case-sensitive
        // code-unit order.
        return a.type.compareTo(b.type);
    }

    public static int compareByName(final Entity a, final Entity b) {
        return Sorting.smartCompareNames(a.name, b.name);
    }

}
