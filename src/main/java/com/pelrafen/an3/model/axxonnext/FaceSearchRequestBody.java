package com.pelrafen.an3.model.axxonnext;

import java.util.List;

import o5.b_2;

public class FaceSearchRequestBody {

    /**
     * Holds the image as Base64 text; sources stays null unless set.
     */
    @b_2("image")
    public String imageEncodedBase64;

    @b_2("sources")
    public List<String> sources;
}
