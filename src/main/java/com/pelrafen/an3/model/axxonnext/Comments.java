package com.pelrafen.an3.model.axxonnext;

import java.util.Collections;
import java.util.List;

import o5.b_2;

/**
 * Each list starts empty, not null, so it can be iterated even when no entries were filled in.
 */
public class Comments {

    public static class Comment {
        @b_2("endpoint")
        public String endpoint;
        @b_2("comment")
        public String comment;
        @b_2("begins_at")
        public String beginsAt; // begins_at
        @b_2("ends_at")
        public String endsAt;
        @b_2("timestamp")
        public String timestamp;
        @b_2("is_protected")
        public Boolean isProtected;
        @b_2("storage_id")
        public String storageId;
    }

    @b_2("events")
    public List<Comment> events = Collections.emptyList();

    @b_2("archives")
    public List<Comment> archives = Collections.emptyList();

    @b_2("cameras")
    public List<Comment> cameras = Collections.emptyList();

    /**
     * Stays false unless set.
     */
    @b_2("more")
    public boolean more = false;
}
