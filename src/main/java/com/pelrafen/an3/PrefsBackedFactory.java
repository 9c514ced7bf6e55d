/*
 * Stateless singleton factory that wraps Prefs, resolved from the Kodein scope, in a new
 * AuthStorage on each invoke.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.di.PrefsBinding9;

import app.servers.AuthStorage;

final class PrefsBackedFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PrefsBackedFactory INSTANCE = new PrefsBackedFactory();

    PrefsBackedFactory() {
        super(1);
    }

    /**
     * Prefs is the only dependency; an exception from its lookup escapes invoke and no AuthStorage
     * is built.
     */
    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        // The argument must be a NoArgSimpleBindingKodein, or the cast throws ClassCastException.
        return new AuthStorage((Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding9().getSuperType()), null));
    }
}
