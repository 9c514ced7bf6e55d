/*
 * Carries the Repository type so Kodein can resolve it by generic type.
 */
package com.pelrafen.an3.screens.widget;

import org.kodein.di.TypeReference;

import app.storage2.Repository;

public final class DbRef extends TypeReference<Repository> {
    public DbRef() {
        super();
    }
}
