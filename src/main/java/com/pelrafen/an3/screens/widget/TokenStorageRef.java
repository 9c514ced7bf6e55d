package com.pelrafen.an3.screens.widget;

import app.cloud.CloudSession;

import inject.TypeRef;

/**
 * Keeps CloudSession as the type used for the tokenStorage binding.
 */
public final class TokenStorageRef extends TypeRef<CloudSession> {
    public TokenStorageRef() {
        super();
    }
}
