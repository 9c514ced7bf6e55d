/*
 * Request body for a face search: a Base64-encoded image and the list of sources to search.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FaceSearchRequestBody {

    @SerializedName("image")
    public String imageEncodedBase64;

    @SerializedName("sources")
    public List<String> sources;
}
