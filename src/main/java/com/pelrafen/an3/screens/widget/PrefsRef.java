package com.pelrafen.an3.screens.widget;

import com.pelrafen.an3.utils.Prefs;

import inject.TypeRef;

/**
 * Keeps Prefs as the captured type for the prefs lookup.
 */
public final class PrefsRef extends TypeRef<Prefs> {
    public PrefsRef() {
        super();
    }
}
