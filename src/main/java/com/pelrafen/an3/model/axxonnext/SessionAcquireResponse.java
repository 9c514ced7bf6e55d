package com.pelrafen.an3.model.axxonnext;

import o5.b_2;

public class SessionAcquireResponse {
    /**
     * Boxed, so it stays null when no value was set.
     */
    @b_2("session_id")
    public Integer sessionId;
}
