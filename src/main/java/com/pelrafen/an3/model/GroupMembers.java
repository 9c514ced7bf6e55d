package com.pelrafen.an3.model;

import java.util.ArrayList;
import java.util.List;

import json.JsonName;

/**
 * Camera ids from the JSON "members" array; the list starts empty.
 */
public class GroupMembers {
    @JsonName("members")
    public List<String> cameras = new ArrayList<>();
}
