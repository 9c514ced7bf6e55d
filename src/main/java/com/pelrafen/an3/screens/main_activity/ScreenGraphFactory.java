/*
 * Creates a persons presenter on every provider request from the holder's current server client
 * and a repository resolved from the injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import app.camera.connection.DatabaseProviderB;

import app.persons.PersonsPresenterImpl;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScreenGraphFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws NullPointerException when the holder has no client, stopping the provider before
        // the repository lookup.
        Intrinsics.checkNotNull(client);

        // The cast requires the provider's no-argument binding context, and the null tag selects
        // the untagged Repository binding.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgBindingKodein) $this$provider).getDkodein();
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderB().getSuperType()
                ),
                null
        );

        return new PersonsPresenterImpl(client, repository);
    }

    ScreenGraphFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
