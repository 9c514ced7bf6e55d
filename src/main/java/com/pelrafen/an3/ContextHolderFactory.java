/*
 * No-argument binding lambda that looks up a Context through the scope's DKodein and wraps it in a
 * new AppRepository; the static instance holds no state and is reused.
 */
package com.pelrafen.an3;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

import app.di.ContextBinding4;

import app.storage2.AppRepository;

import android.content.Context;

final class ContextHolderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ContextHolderFactory instance = new ContextHolderFactory();

    @Override
    public Object invoke(Object object) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        org.kodein.di.DKodein resolver_2 = scope.getDkodein();
        TypeReference lazyProvider_2 = new ContextBinding4();
        // The anonymous ContextBinding4 subclass captures the Context type, and its supertype is
        // the key passed to Instance, with no tag.
        Object resolvedContext = (Context) resolver_2.Instance(TypesKt.TT(lazyProvider_2.getSuperType()), null);
        Context context = (Context) resolvedContext;
        // A null lookup result throws here, before AppRepository is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new AppRepository(context);
    }

    ContextHolderFactory() {
        super(1);
    }
}
