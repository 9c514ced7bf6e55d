/*
 * Captures the generic type WearSyncPayload so Gson can read it from getType().
 */
package com.pelrafen.an3.utils.wearSync;

import com.google.gson.reflect.TypeToken;

import app.wear.WearSyncPayload;

public final class WearSyncTypeToken extends TypeToken<WearSyncPayload> {
    WearSyncTypeToken() {
        super();
    }
}
