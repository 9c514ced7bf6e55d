package com.pelrafen.an3;

import B9.D_2;
import B9.J_2;

import app.config.AppConfig;
import app.di.ContextBinding3;

import android.content.Context;

final class AppConfigFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final AppConfigFactory instance = new AppConfigFactory();

    @Override
    public Object invoke(Object object) {
        B9.i_2 scope = (E9.m_2) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        B9.h_2 resolver_2 = scope.a();
        D_2 lazyProvider_2 = new ContextBinding3();
        int _id = J_2.d;
        Object context = (Context) resolver_2.b(J_2.a(lazyProvider_2.a()), null);
        // The package name and the number are fixed literals, not read from the resolved context,
        // so every AppConfig built here gets the same values.
        return new AppConfig((Context) context, "com.example.camviewer", 100000000);
    }

    AppConfigFactory() {
        super(1);
    }
}
