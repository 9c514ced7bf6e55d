/*
 * Returns a new BitmapCache wrapping the app's current ServerClient, taken from App.getCloudClient
 * rather than from the Kodein scope.
 */
package com.pelrafen.an3;

import app.format.BitmapCache;

import app.server.ServerClient;

final class WrapperFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final App app;

    WrapperFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$provider) {
        org.kodein.di.bindings.NoArgBindingKodein scope = (org.kodein.di.bindings.NoArgBindingKodein) $this$provider;
        ServerClient client = App.getCloudClient(this.app).getClient();
        // Throws NullPointerException when the holder has no client yet, so no cache is created.
        kotlin.jvm.internal.Intrinsics.checkNotNull(client);
        return new BitmapCache(client);
    }
}
