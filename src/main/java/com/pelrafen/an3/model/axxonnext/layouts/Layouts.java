/*
 * Gson model of one layout: an id, two names, an integer version and its cells.
 */
package com.pelrafen.an3.model.axxonnext.layouts;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Layouts {

    @SerializedName("layout_id")
    public String layoutId;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("name")
    public String name;

    @SerializedName("version")
    public Integer version;

    @SerializedName("cells")
    public List<Cell> cells = Collections.emptyList();
}
