/*
 * Stateless factory that returns a new ClientSource on every invoke, built from the ClientHolder
 * and Prefs resolved from the Kodein scope.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.di.ClientHolderBinding2;
import app.di.PrefsBinding5;

import app.server.ClientHolder;

import source.ClientSource;

final class PrefsAwareFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PrefsAwareFactory INSTANCE = new PrefsAwareFactory();

    PrefsAwareFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$provider) {
        // Any argument that is not a NoArgBindingKodein fails this cast with ClassCastException
        // before any lookup.
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgBindingKodein) $this$provider;
        return new ClientSource((ClientHolder) scope.getDkodein().Instance(TypesKt.TT(new ClientHolderBinding2().getSuperType()), null), (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding5().getSuperType()), null));
    }
}
