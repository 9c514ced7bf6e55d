package com.pelrafen.an3;

import B9.D_2;
import B9.J_2;

import app.di.ContextBinding5;
import app.service.StandaloneService;

import android.content.Context;

/**
 * Singleton definition for StandaloneService, whose constructor takes no arguments; super(1)
 * matches invoke's single scope argument.
 */
final class StandaloneServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final StandaloneServiceFactory instance = new StandaloneServiceFactory();

    @Override
    public Object invoke(Object object) {
        B9.i_2 scope = (E9.m_2) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        B9.h_2 resolver_2 = scope.a();
        D_2 lazyProvider_2 = new ContextBinding5();
        int _id = J_2.d;
        Object context = (Context) resolver_2.b(J_2.a(lazyProvider_2.a()), null);
        return new StandaloneService();
    }

    StandaloneServiceFactory() {
        super(1);
    }
}
