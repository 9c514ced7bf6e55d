/*
 * No-argument binding lambda that resolves a Context, opens the SharedPreferences file named after
 * its package and wraps it in Prefs, so Prefs reads the same store as PreferenceManager's default
 * preferences.
 */
package com.pelrafen.an3;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

import app.di.ContextBinding6;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrafen.an3.utils.Prefs;

final class PrefsFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PrefsFactory instance = new PrefsFactory();

    @Override
    public Object invoke(Object object) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$singleton");
        org.kodein.di.DKodein resolver_2 = scope.getDkodein();
        TypeReference lazyProvider_2 = new ContextBinding6();
        Object resolvedContext = (Context) resolver_2.Instance(TypesKt.TT(lazyProvider_2.getSuperType()), null);
        Context context = (Context) resolvedContext;
        // Mode 0 is Context.MODE_PRIVATE; for a package com.x the file is com.x_preferences.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // Throws if the platform returned null, so Prefs never receives a null store.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(instance())");
        return new Prefs(sharedPreferences);
    }

    PrefsFactory() {
        super(1);
    }
}
