/*
 * Reply to a session acquire, carrying the numeric session_id.
 */
package com.pelrafen.an3.model.axxonnext;

import com.google.gson.annotations.SerializedName;

public class SessionAcquireResponse {
    @SerializedName("session_id")
    public Integer sessionId;
}
