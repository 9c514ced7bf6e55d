/*
 * Status of a media export: its id, the files produced, a progress value, error text, and a
 * numeric state that is meant to be compared with the constants below.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.Collections;
import java.util.List;

public class MediaExportStatus {

    public static final int IN_PROGRESS = 1;
    public static final int FINISHED = 2;
    public static final int ERROR = 3;
    public static final int NOT_ENOUGH_PLACE = 4;

    public List<String> files = Collections.emptyList();

    /**
     * Boxed, so it stays null when not set. Compare it with the constants after a null check.
     */
    public Integer state;

    public String error;

    public Float progress;

    public String id;

}
