/*
 * No-argument binding lambda that resolves a Context from the scope's DKodein and builds an
 * AppConfig from it plus a fixed string and number; one shared instance with no state serves every
 * call.
 */
package com.pelrafen.an3;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

import app.config.AppConfig;
import app.di.ContextBinding3;

import android.content.Context;

final class AppConfigFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final AppConfigFactory instance = new AppConfigFactory();

    @Override
    public Object invoke(Object object) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        org.kodein.di.DKodein resolver_2 = scope.getDkodein();
        TypeReference lazyProvider_2 = new ContextBinding3();
        // ContextBinding3 only carries a generic supertype, and getSuperType turns it into the
        // type token used for the lookup.
        Object context = (Context) resolver_2.Instance(TypesKt.TT(lazyProvider_2.getSuperType()), null);
        return new AppConfig((Context) context, "com.example.camviewer", 100000000);
    }

    AppConfigFactory() {
        super(1);
    }
}
