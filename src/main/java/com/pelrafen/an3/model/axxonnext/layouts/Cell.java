/*
 * One layout cell mapped from the JSON keys Key and Value: an integer key and its Value.
 */
package com.pelrafen.an3.model.axxonnext.layouts;

import com.google.gson.annotations.SerializedName;

public class Cell {
    @SerializedName("Key")
    public Integer key;

    @SerializedName("Value")
    public Value value;
}
