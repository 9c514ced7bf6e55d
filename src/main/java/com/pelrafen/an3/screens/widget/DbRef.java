package com.pelrafen.an3.screens.widget;

import inject.TypeRef;

import app.storage2.Repository;

/**
 * Keeps Repository as the captured type for the container lookup.
 */
public final class DbRef extends TypeRef<Repository> {
    public DbRef() {
        super();
    }
}
