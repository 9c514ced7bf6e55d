/*
 * Gson holder for the group ids listed under the "groups" key; empty by default.
 */
package com.pelrafen.an3.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GroupContains {
    @SerializedName("groups")
    public List<String> groupIds = new ArrayList<>();
}
