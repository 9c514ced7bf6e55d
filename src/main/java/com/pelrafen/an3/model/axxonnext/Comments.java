/*
 * Maps a server reply that groups comments by events, archives and cameras, plus a more flag. Gson
 * field names are pinned with @SerializedName.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Comments {

    public static class Comment {
        @SerializedName("endpoint")
        public String endpoint;
        @SerializedName("comment")
        public String comment;
        @SerializedName("begins_at")
        public String beginsAt; // begins_at
        @SerializedName("ends_at")
        public String endsAt;
        @SerializedName("timestamp")
        public String timestamp;
        @SerializedName("is_protected")
        public Boolean isProtected;
        @SerializedName("storage_id")
        public String storageId;
    }

    @SerializedName("events")
    public List<Comment> events = Collections.emptyList();

    @SerializedName("archives")
    public List<Comment> archives = Collections.emptyList();

    @SerializedName("cameras")
    public List<Comment> cameras = Collections.emptyList();

    @SerializedName("more")
    public boolean more = false;
}
