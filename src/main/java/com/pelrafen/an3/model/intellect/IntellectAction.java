/*
 * Macro action read from JSON whose identity is its id alone: equals and hashCode ignore name and
 * hidden, and a null id hashes to 0.
 */
package com.pelrafen.an3.model.intellect;

import com.pelrafen.an3.model.MacroAction;

import com.google.gson.annotations.SerializedName;

import unnamed.StringBuilders;

public class IntellectAction implements MacroAction {

    public IntellectAction() {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof IntellectAction && ((IntellectAction)obj).id().equals(id());
    }

    @Override
    public int hashCode() {
        return id() == null ? 0 : id().hashCode();
    }

    @SerializedName("id")
    public String id = "";
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String id() {
        return id;
    }

    /**
     * Filled from the JSON description key, so getName returns the description text.
     */
    @SerializedName("description")
    public String name = "";

    @SerializedName("hidden")
    public Boolean hidden;

    @Override
    public String toString() {
        final StringBuilder sb = StringBuilders.newStringBuilder("IntellectAction{");
        sb.append("_id='").append(id).append('\'');
        sb.append(", description='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
