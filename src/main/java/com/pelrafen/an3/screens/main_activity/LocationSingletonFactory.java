package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.DatabaseProviderN;

import locations.LocationSingleton;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class LocationSingletonFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // The holder is read when this factory runs, taking the client current then.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when no client is set yet.
        Intrinsics.checkNotNull(client);

        // Singleton-scoped receiver, cast to a different type than the provider factories use.
        B9.h_2 injector = ((E9.m_2) $this$singleton).a();
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderN().a()
                ), null
        );

        return new LocationSingleton(client, repository);
    }

    LocationSingletonFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
