/*
 * No-argument binding lambda that produces a new StandaloneService; it first resolves a Context
 * through the scope's DKodein, so the container needs a Context binding for this call to succeed.
 */
package com.pelrafen.an3;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

import app.di.ContextBinding5;
import app.service.StandaloneService;

import android.content.Context;

final class StandaloneServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final StandaloneServiceFactory instance = new StandaloneServiceFactory();

    @Override
    public Object invoke(Object object) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) object;
        // Rejects a null scope with an exception before any lookup runs.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        org.kodein.di.DKodein resolver_2 = scope.getDkodein();
        TypeReference lazyProvider_2 = new ContextBinding5();
        Object context = (Context) resolver_2.Instance(TypesKt.TT(lazyProvider_2.getSuperType()), null);
        return new StandaloneService();
    }

    StandaloneServiceFactory() {
        super(1);
    }
}
