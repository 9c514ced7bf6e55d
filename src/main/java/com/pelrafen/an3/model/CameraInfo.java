/*
 * Descriptive camera details copied from a CameraList.CameraFromList, with every null turned into
 * an empty string.
 */
package com.pelrafen.an3.model;

import com.pelrafen.an3.model.axxonnext.CameraList;

public class CameraInfo {
    public final String comment;
    public final String displayId;
    public final String ipAddress;
    public final String model;
    public final String vendor;

    /**
     * Every field is empty, so validate returns false for an instance built this way.
     */
    private CameraInfo() {
        comment = "";
        displayId = "";
        ipAddress = "";
        model = "";
        vendor = "";
    }

    public CameraInfo(CameraList.CameraFromList from) {
        comment = from.comment != null ? from.comment : "";
        displayId = from.displayId != null ? from.displayId : "";
        ipAddress = from.ipAddress != null ? from.ipAddress : "";
        model = from.model != null ? from.model : "";
        vendor = from.vendor != null ? from.vendor : "";
    }

    /**
     * True when at least one field is non-empty. It relies on the constructors never leaving a
     * field null.
     */
    public boolean validate() {
        return !comment.isEmpty() ||
                !displayId.isEmpty() ||
                !ipAddress.isEmpty() ||
                !model.isEmpty() ||
                !vendor.isEmpty();
    }
}
