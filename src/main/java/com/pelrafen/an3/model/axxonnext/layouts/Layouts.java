package com.pelrafen.an3.model.axxonnext.layouts;

import java.util.Collections;
import java.util.List;

import o5.b_2;

public class Layouts {

    @b_2("layout_id")
    public String layoutId;

    @b_2("display_name")
    public String displayName;

    @b_2("name")
    public String name;

    @b_2("version")
    public Integer version;

    /**
     * Defaults to an immutable empty list, so it is empty rather than null until replaced and
     * can't be appended to in place.
     */
    @b_2("cells")
    public List<Cell> cells = Collections.emptyList();
}
