/*
 * Gson holder for the ids listed under the "members" key; empty by default.
 */
package com.pelrafen.an3.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GroupMembers {
    @SerializedName("members")
    public List<String> cameras = new ArrayList<>();
}
