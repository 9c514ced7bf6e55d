/*
 * Builds the location singleton for a singleton binding from the holder's current server client
 * and a repository resolved from the injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import app.camera.connection.DatabaseProviderN;

import locations.LocationSingleton;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LocationSingletonFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws NullPointerException if the holder has no client, which stops the binding before
        // the repository is looked up.
        Intrinsics.checkNotNull(client);

        // The cast requires a no-argument singleton binding context, and the lookup uses a null
        // tag, so the untagged Repository binding is taken.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton).getDkodein();
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderN().getSuperType()
                ), null
        );

        return new LocationSingleton(client, repository);
    }

    LocationSingletonFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
