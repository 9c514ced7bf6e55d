/*
 * No-argument binding lambda that assembles a ConnectionSettingsImporter from four container
 * lookups: a Context, a Repository, an EventBus and a Gson. Each lookup asks the scope's DKodein
 * for an instance keyed by the supertype of a fresh anonymous TypeReference, with no tag. The
 * results are cast and passed to the constructor in that same order. All four bindings must exist,
 * since a missing one makes Instance throw and no importer is built.
 */
package com.pelrafen.an3;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

import app.di.ContextBinding2;
import app.di.RepositoryBinding2;
import app.di.EventBusBinding;
import app.di.ImporterDependencyBinding;

import app.storage2.Repository;
import app.events2.EventBus;
import com.google.gson.Gson;

import com.pelrafen.an3.utils.ConnectionSettingsImporter;

import android.content.Context;

final class UtilsBundleFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final UtilsBundleFactory instance = new UtilsBundleFactory();

    @Override
    public Object invoke(Object object) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        org.kodein.di.DKodein resolver_2 = scope.getDkodein();
        TypeReference lazyProvider_2 = new ContextBinding2();
        Object context = (Context) resolver_2.Instance(TypesKt.TT(lazyProvider_2.getSuperType()), null);
        org.kodein.di.DKodein resolver_3 = scope.getDkodein();
        TypeReference lazyProvider_3 = new RepositoryBinding2();
        Object repository = (Repository) resolver_3.Instance(TypesKt.TT(lazyProvider_3.getSuperType()), null);
        org.kodein.di.DKodein resolver_4 = scope.getDkodein();
        TypeReference lazyProvider_4 = new EventBusBinding();
        Object eventBus = (EventBus) resolver_4.Instance(TypesKt.TT(lazyProvider_4.getSuperType()), null);
        org.kodein.di.DKodein resolver_5 = scope.getDkodein();
        TypeReference lazyProvider_5 = new ImporterDependencyBinding();
        // A ClassCastException follows if the binding behind this token yields anything other than
        // a Gson.
        Object importerDependency = (Gson) resolver_5.Instance(TypesKt.TT(lazyProvider_5.getSuperType()), null);
        return new ConnectionSettingsImporter((Context) context, (Repository) repository, (EventBus) eventBus, (Gson) importerDependency);
    }

    UtilsBundleFactory() {
        super(1);
    }
}
