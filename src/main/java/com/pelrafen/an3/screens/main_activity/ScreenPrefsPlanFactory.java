package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.DatabaseProviderE;
import app.camera.connection.PrefsProviderF;
import connection.SnapshotCacheProviderG;

import app.ui.persondetails.PersonDetailsPresenterImpl;

import app.server.ClientHolder;
import app.server.ServerClient;

import snapshots.SnapshotCache;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class ScreenPrefsPlanFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        // The holder is read on each call, so the presenter gets the current client.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when the holder has no client.
        Intrinsics.checkNotNull(client);

        B9.h_2 injector = ((E9.k_2) $this$provider).a();
        // Each dependency is fetched separately and cast; a binding of another type throws
        // ClassCastException.
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderE().a()
                ), null
        );
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderF().a()
                ), null
        );
        SnapshotCache snapshotCache = (SnapshotCache) injector.b(
                J_2.a(
                        new SnapshotCacheProviderG().a()
                ), null
        );

        // Argument order must follow the constructor: client, repository, prefs, snapshot cache.
        return new PersonDetailsPresenterImpl(client, repository, prefs, snapshotCache);
    }

    ScreenPrefsPlanFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
