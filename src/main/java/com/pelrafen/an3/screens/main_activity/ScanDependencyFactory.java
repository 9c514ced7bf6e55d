package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.ConfigProvider;
import app.camera.connection.DatabaseProviderJ;
import app.camera.connection.PrefsProviderK;
import app.camera.connection.RxBusProviderI;
import connection.SnapshotCacheProviderM;

import app.events2.EventBus;

import app.format.AnalyticsTracker;

import app.server.ClientHolder;
import app.server.ServerClient;

import snapshots.SnapshotCache;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import unnamed.CamerasPresenter;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class ScanDependencyFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        // The holder is read per call, so the presenter gets the current client.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when the holder has no client.
        Intrinsics.checkNotNull(client);

        // Provider-scoped receiver; all five lookups below go through the same injector.
        B9.h_2 injector = ((E9.k_2) $this$provider).a();
        EventBus eventBus = (EventBus) injector.b(
                J_2.a(
                        new RxBusProviderI().a()
                ), null
        );
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderJ().a()
                ), null
        );
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderK().a()
                ), null
        );

        // The tracker is fetched under the key from ConfigProvider; the cast fixes its type.
        AnalyticsTracker analytics = (AnalyticsTracker) injector.b(
                J_2.a(
                        new ConfigProvider().a()
                ), null
        );

        SnapshotCache snapshotCache = (SnapshotCache) injector.b(
                J_2.a(
                        new SnapshotCacheProviderM().a()
                ), null
        );

        // Argument order must follow the constructor: client, bus, repository, prefs, analytics,
        // snapshot cache.
        return new CamerasPresenter(
                client, eventBus, repository, prefs, analytics, snapshotCache
        );
    }

    ScanDependencyFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
