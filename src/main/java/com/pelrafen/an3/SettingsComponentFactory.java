/*
 * No-argument binding lambda that pulls a Repository, a Context and a Prefs out of the scope's
 * DKodein and passes them, in that order, to a new DemoServerSeeder. Each lookup builds a fresh
 * anonymous TypeReference whose supertype is the type token, and it passes no tag. Bindings for
 * all three types must be registered in the same container, or Instance fails.
 */
package com.pelrafen.an3;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

import app.di.RepositoryBinding;
import app.di.ContextBinding;
import app.di.PrefsBinding8;

import app.format.DemoServerSeeder;
import app.storage2.Repository;

import android.content.Context;

import com.pelrafen.an3.utils.Prefs;

final class SettingsComponentFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SettingsComponentFactory instance = new SettingsComponentFactory();

    @Override
    public Object invoke(Object object) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        org.kodein.di.DKodein resolver_2 = scope.getDkodein();
        TypeReference lazyProvider_2 = new RepositoryBinding();
        // Lookups run in source order, so a failing Repository binding stops the other two from
        // being asked.
        Object repository = (Repository) resolver_2.Instance(TypesKt.TT(lazyProvider_2.getSuperType()), null);
        org.kodein.di.DKodein resolver_3 = scope.getDkodein();
        TypeReference lazyProvider_3 = new ContextBinding();
        Object context = (Context) resolver_3.Instance(TypesKt.TT(lazyProvider_3.getSuperType()), null);
        org.kodein.di.DKodein resolver_4 = scope.getDkodein();
        TypeReference lazyProvider_4 = new PrefsBinding8();
        Object prefs = (Prefs) resolver_4.Instance(TypesKt.TT(lazyProvider_4.getSuperType()), null);
        return new DemoServerSeeder((Repository) repository, (Context) context, (Prefs) prefs);
    }

    SettingsComponentFactory() {
        super(1);
    }
}
