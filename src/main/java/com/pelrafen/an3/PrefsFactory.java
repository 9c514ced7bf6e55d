package com.pelrafen.an3;

import B9.D_2;
import B9.J_2;

import app.di.ContextBinding6;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrafen.an3.utils.Prefs;

final class PrefsFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PrefsFactory instance = new PrefsFactory();

    @Override
    public Object invoke(Object object) {
        B9.i_2 scope = (E9.m_2) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        B9.h_2 resolver_2 = scope.a();
        D_2 lazyProvider_2 = new ContextBinding6();
        int _id = J_2.d;
        Object resolvedContext = (Context) resolver_2.b(J_2.a(lazyProvider_2.a()), null);
        Context context = (Context) resolvedContext;
        // This uses the same file name and private mode (0) as Android's default shared
        // preferences. For example, package a.b reads a.b_preferences, so Prefs shares a file with
        // code that calls getDefaultSharedPreferences.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(instance())");
        return new Prefs(sharedPreferences);
    }

    PrefsFactory() {
        super(1);
    }
}
