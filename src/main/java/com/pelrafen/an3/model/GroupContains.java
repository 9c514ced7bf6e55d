package com.pelrafen.an3.model;

import java.util.ArrayList;
import java.util.List;

import json.JsonName;

/**
 * Group ids from the JSON "groups" array; the list starts empty.
 */
public class GroupContains {
    @JsonName("groups")
    public List<String> groupIds = new ArrayList<>();
}
