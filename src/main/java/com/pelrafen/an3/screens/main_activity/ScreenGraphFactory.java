package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.DatabaseProviderB;

import app.persons.PersonsPresenterImpl;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class ScreenGraphFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        // The client is read on each call, so every presenter gets the client the holder has at
        // that moment.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when the holder has no client.
        Intrinsics.checkNotNull(client);

        // Provider-scoped factories cast the receiver to this type; singleton ones use a different
        // type, so the cast must match the binding.
        B9.h_2 injector = ((E9.k_2) $this$provider).a();
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderB().a()
                ),
                null
        );

        // A new presenter is built on every call.
        return new PersonsPresenterImpl(client, repository);
    }

    ScreenGraphFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
