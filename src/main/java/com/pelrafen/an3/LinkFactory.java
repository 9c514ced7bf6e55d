/*
 * Builds a PushServiceImpl from the app's cloud ClientHolder, fetched through App.getCloudClient,
 * and Prefs resolved from the Kodein scope.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.di.PrefsBinding6;

import app.push.PushServiceImpl;

import app.server.ClientHolder;

final class LinkFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final App app;

    LinkFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        // The holder comes from the App instance captured at construction, not from the scope.
        ClientHolder cloudClient = App.getCloudClient(this.app);
        return new PushServiceImpl(cloudClient, (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding6().getSuperType()), null));
    }
}
