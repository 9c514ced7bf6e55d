package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import app.di.PrefsBinding9;

import app.servers.AuthStorage;

/**
 * Stateless factory: the shared INSTANCE holds no state, so every invocation resolves its Prefs
 * afresh.
 */
final class PrefsBackedFactory extends z7.l_2 implements y7.l_2 {
    public static final PrefsBackedFactory INSTANCE = new PrefsBackedFactory();

    PrefsBackedFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // The argument must be an E9.m_2, or the cast throws ClassCastException.
        return new AuthStorage((Prefs) scope.a().b(J_2.a(new PrefsBinding9().a()), null));
    }
}
