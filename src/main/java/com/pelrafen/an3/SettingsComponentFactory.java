package com.pelrafen.an3;

import B9.D_2;
import B9.J_2;

import app.di.RepositoryBinding;
import app.di.ContextBinding;
import app.di.PrefsBinding8;

import app.format.DemoServerSeeder;
import app.storage2.Repository;

import android.content.Context;

import com.pelrafen.an3.utils.Prefs;

/**
 * Singleton definition that builds the DemoServerSeeder from three dependencies looked up in the
 * receiving scope.
 */
final class SettingsComponentFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SettingsComponentFactory instance = new SettingsComponentFactory();

    @Override
    public Object invoke(Object object) {
        // A null argument passes this cast and is then rejected by the null check below; an
        // argument of any other type fails at the cast.
        B9.i_2 scope = (E9.m_2) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        B9.h_2 resolver_2 = scope.a();
        D_2 lazyProvider_2 = new RepositoryBinding();
        int _id = J_2.d;
        Object repository = (Repository) resolver_2.b(J_2.a(lazyProvider_2.a()), null);
        B9.h_2 resolver_3 = scope.a();
        D_2 lazyProvider_3 = new ContextBinding();
        Object context = (Context) resolver_3.b(J_2.a(lazyProvider_3.a()), null);
        B9.h_2 resolver_4 = scope.a();
        D_2 lazyProvider_4 = new PrefsBinding8();
        Object prefs = (Prefs) resolver_4.b(J_2.a(lazyProvider_4.a()), null);
        // Argument order must follow the DemoServerSeeder constructor: repository, context, prefs.
        return new DemoServerSeeder((Repository) repository, (Context) context, (Prefs) prefs);
    }

    SettingsComponentFactory() {
        super(1);
    }
}
