/*
 * Carries the Prefs type so Kodein can resolve it by generic type.
 */
package com.pelrafen.an3.screens.widget;

import com.pelrafen.an3.utils.Prefs;

import org.kodein.di.TypeReference;

public final class PrefsRef extends TypeReference<Prefs> {
    public PrefsRef() {
        super();
    }
}
