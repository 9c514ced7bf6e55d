package com.pelrafen.an3;

import B9.D_2;
import B9.J_2;

import app.di.ContextBinding2;
import app.di.RepositoryBinding2;
import app.di.EventBusBinding;
import app.di.ImporterDependencyBinding;

import app.storage2.Repository;
import app.events2.EventBus;
import app.importer.ImporterDependency;

import com.pelrafen.an3.utils.ConnectionSettingsImporter;

import android.content.Context;

/**
 * Singleton definition that builds the ConnectionSettingsImporter; each of its four dependencies
 * is looked up through its own binding class.
 */
final class UtilsBundleFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final UtilsBundleFactory instance = new UtilsBundleFactory();

    @Override
    public Object invoke(Object object) {
        // A null argument passes this cast and is stopped by the null check below; any other type
        // fails here.
        B9.i_2 scope = (E9.m_2) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        B9.h_2 resolver_2 = scope.a();
        D_2 lazyProvider_2 = new ContextBinding2();
        int _id = J_2.d;
        Object context = (Context) resolver_2.b(J_2.a(lazyProvider_2.a()), null);
        B9.h_2 resolver_3 = scope.a();
        D_2 lazyProvider_3 = new RepositoryBinding2();
        Object repository = (Repository) resolver_3.b(J_2.a(lazyProvider_3.a()), null);
        B9.h_2 resolver_4 = scope.a();
        D_2 lazyProvider_4 = new EventBusBinding();
        Object eventBus = (EventBus) resolver_4.b(J_2.a(lazyProvider_4.a()), null);
        B9.h_2 resolver_5 = scope.a();
        D_2 lazyProvider_5 = new ImporterDependencyBinding();
        Object importerDependency = (ImporterDependency) resolver_5.b(J_2.a(lazyProvider_5.a()), null);
        // Constructor order is context, repository, event bus, importer dependency; these casts
        // only repeat the types already cast at each lookup.
        return new ConnectionSettingsImporter((Context) context, (Repository) repository, (EventBus) eventBus, (ImporterDependency) importerDependency);
    }

    UtilsBundleFactory() {
        super(1);
    }
}
