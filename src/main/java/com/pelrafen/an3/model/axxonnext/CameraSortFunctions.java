package com.pelrafen.an3.model.axxonnext;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.Sorting;

/**
 * Camera orderings for the camera list's sorting modes (Sorting.Cameras). Ids sort as numbers:
 * an Intellect id "CAM:12" by 12, an AxxonNext camera by its display id, then by its device
 * number ("h/DeviceIpint.7/..." gives 7).
 */
public final class CameraSortFunctions {

    private CameraSortFunctions() {
    }

    /**
     * The number after the last ':' of an Intellect object id: "FIRSERVER:3" gives 3, "5" gives 5.
     * Throws NumberFormatException when that part is not a number.
     */
    public static int getIntCameraIdIntellect(String id) {
        return Integer.parseInt(id.substring(id.lastIndexOf(':') + 1).trim());
    }

    /**
     * Numeric id order for the server's kind; ids that are no numbers sort after the numbered
     * ones, by name order of the whole id.
     */
    public static int compareById(ServerKind kind, Camera a, Camera b) {
        int compare;
        if (kind == ServerKind.Intellect) {
            compare = Integer.compare(intellectIdOrMax(a.id), intellectIdOrMax(b.id));
        } else {
            compare = Sorting.compareStringsAsIntsSafe(a.displayId, b.displayId);
            if (compare == 0) {
                compare = Sorting.compareStringsAsIntsSafe(
                        CameraNamesMaker.getDeviceIdNumber(a.id),
                        CameraNamesMaker.getDeviceIdNumber(b.id));
            }
        }
        return compare != 0 ? compare : Sorting.smartCompareNames(a.id, b.id);
    }

    /**
     * By camera name, leading numbers compared as numbers ("9 Hall" before "10 Gate").
     */
    public static int compareByName(Camera a, Camera b) {
        return Sorting.smartCompareNames(a.name, b.name);
    }

    /**
     * The order of the server's own ids, which group a camera with its device.
     */
    public static int compareByServer(Camera a, Camera b) {
        return Sorting.smartCompareNames(a.id, b.id);
    }

    private static int intellectIdOrMax(String id) {
        try {
            return getIntCameraIdIntellect(id);
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }
}
