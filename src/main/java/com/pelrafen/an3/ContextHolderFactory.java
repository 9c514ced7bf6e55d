package com.pelrafen.an3;

import B9.D_2;
import B9.J_2;

import app.di.ContextBinding4;

import app.storage2.AppRepository;

import android.content.Context;

/**
 * Singleton definition that builds AppRepository from the resolved context.
 */
final class ContextHolderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ContextHolderFactory instance = new ContextHolderFactory();

    @Override
    public Object invoke(Object object) {
        B9.i_2 scope = (E9.m_2) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        B9.h_2 resolver_2 = scope.a();
        D_2 lazyProvider_2 = new ContextBinding4();
        int _id = J_2.d;
        Object resolvedContext = (Context) resolver_2.b(J_2.a(lazyProvider_2.a()), null);
        Context context = (Context) resolvedContext;
        // A null context fails this Kotlin null check, which names the parameter "context", before
        // AppRepository is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new AppRepository(context);
    }

    ContextHolderFactory() {
        super(1);
    }
}
