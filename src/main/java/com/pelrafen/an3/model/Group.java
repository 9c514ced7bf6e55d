/*
 * A node of a group tree mapped from JSON, with a name, description, camera count and child
 * groups. withParent does the linking: it sets the parent and appends this group to the parent's
 * child list. level is kept separately through setLevel. A new Group is the root: its id and brief
 * are "root", and its count is -1 until setCamerasCount is called.
 */
package com.pelrafen.an3.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class Group implements CamerasContainer {

    public static final String ROOT_GROUP_ID = "root";

    @SerializedName("Brief")
    private String brief = ROOT_GROUP_ID;
    @SerializedName("Description")
    private String description = "";
    @SerializedName("Id")
    private String id = ROOT_GROUP_ID;
    @SerializedName("ObjectCount")
    private int count = -1;
    @SerializedName("groups")
    private List<Group> childs = new ArrayList<>();

    private Group parent;
    private int level = 0;

    private void sortChilds() {
        // Orders by brief using Sorting.smartCompareNames, not by getName, so a child with an
        // empty brief sorts by that empty value.
        Collections.sort(childs, (a, b) -> Sorting.smartCompareNames(a.brief, b.brief));
    }

    /**
     * Same as group.withParent(this); a null group is ignored.
     */
    public void addChild(Group group) {
        if (group != null) {
            group.withParent(this);
        }
    }

    /**
     * Returns the live list, so a caller's edits change this group's children without re-sorting
     * them.
     */
    public List<Group> childs() {
        return childs;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Group)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        Group group = (Group) obj;
        // Parent, children and level are left out. Intrinsics.areEqual is null-safe.
        return
                Intrinsics.areEqual(brief, group.brief) &&
                Intrinsics.areEqual(description, group.description) &&
                Intrinsics.areEqual(id(), group.id()) &&
                getCount() == group.getCount();
    }

    @Override
    public int getCount() {
        return count;
    }

    public String getDescription() {
        // Returns "" when the description is already serving as the name: an empty brief with
        // description "Lobby" gives name "Lobby" and description "", so a caller does not show it
        // twice.
        if (getName().equals(description)) {
            return "";
        }
        return description;
    }

    @Override
    public String getName() {
        return (brief != null && !brief.isEmpty()) ? brief
                : (description != null && !description.isEmpty()) ? description
                : "[no name]";
    }

    public boolean hasParent() {
        return parent() != null;
    }

    @Override
    public int hashCode() {
        // Uses getName, not brief. Equal groups share brief and description and therefore the
        // name, so this agrees with equals.
        return id().hashCode() + getName().hashCode() + getCount();
    }

    @Override
    public String id() {
        return id;
    }

    public int level() {
        return level;
    }

    public Group parent() {
        return parent;
    }

    public void setCamerasCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return brief +
                ", " + description +
                ", members=" + getCount() +
                ", children=" + childs.size();
    }

    public Group withBrief(String brief) {
        this.brief = brief;
        return this;
    }

    public Group withId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Does not remove the group from an earlier parent's list, and calling it twice with the same
     * parent adds it twice. Each call re-sorts the parent's children.
     */
    public Group withParent(Group parent) {
        if (parent != null) {
            this.parent = parent;
            this.parent.childs.add(this);
            this.parent.sortChilds();
        }
        return this;
    }
}
