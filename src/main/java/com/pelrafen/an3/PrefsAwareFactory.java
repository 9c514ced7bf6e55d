package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import di.ClientHolderBinding2;
import app.di.PrefsBinding5;

import app.server.ClientHolder;

import source.ClientSource;

/**
 * Stateless factory pairing the ClientHolder and Prefs bindings into a new ClientSource on each
 * invocation.
 */
final class PrefsAwareFactory extends z7.l_2 implements y7.l_2 {
    public static final PrefsAwareFactory INSTANCE = new PrefsAwareFactory();

    PrefsAwareFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$provider) {
        B9.i_2 scope = (E9.k_2) $this$provider;
        return new ClientSource((ClientHolder) scope.a().b(J_2.a(new ClientHolderBinding2().a()), null), (Prefs) scope.a().b(J_2.a(new PrefsBinding5().a()), null));
    }
}
