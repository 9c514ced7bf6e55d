/*
 * Creates a new audit presenter each time the provider runs, using the server client taken from
 * the lazily held client holder.
 */
package com.pelrafen.an3.screens.main_activity;

import app.server.ClientHolder;
import app.server.ServerClient;

import audit.AuditPresenter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LayerProviderFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {
        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");
        ServerClient client = MainActivity.KodeinBindings.get(this.lazyComponent).getClient();
        // Throws NullPointerException when the holder has no client yet, so this binding must only
        // be resolved once a client is set.
        Intrinsics.checkNotNull(client);
        return new AuditPresenter(client);
    }

    LayerProviderFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
