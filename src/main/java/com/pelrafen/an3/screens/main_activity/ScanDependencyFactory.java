/*
 * Builds the cameras presenter for each provider request. It needs the holder's current server
 * client plus an event bus, repository, preferences, analytics tracker and snapshot cache resolved
 * from the injector. The six values go to the constructor in that order.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import app.camera.connection.ConfigProvider;
import app.camera.connection.DatabaseProviderJ;
import app.camera.connection.PrefsProviderK;
import app.camera.connection.RxBusProviderI;
import app.camera.connection.SnapshotCacheProvider;

import app.events2.EventBus;

import app.format.AnalyticsTracker;

import app.server.ClientHolder;
import app.server.ServerClient;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import unnamed.CamerasPresenter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScanDependencyFactory extends Lambda implements Function1 {

    /**
     * Lazy client holder, read only when invoke runs.
     */
    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // A null client throws NullPointerException before any of the five lookups, so nothing is
        // resolved from the injector in that case.
        Intrinsics.checkNotNull(client);

        // The cast requires the provider's no-argument binding context; a singleton context would
        // throw ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgBindingKodein) $this$provider).getDkodein();
        EventBus eventBus = (EventBus) injector.Instance(
                TypesKt.TT(
                        new RxBusProviderI().getSuperType()
                ), null
        );
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderJ().getSuperType()
                ), null
        );
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderK().getSuperType()
                ), null
        );

        // The analytics tracker is looked up through ConfigProvider's type, and the cast relies on
        // that binding producing an AnalyticsTracker.
        AnalyticsTracker analytics = (AnalyticsTracker) injector.Instance(
                TypesKt.TT(
                        new ConfigProvider().getSuperType()
                ), null
        );

        SnapshotCache snapshotCache = (SnapshotCache) injector.Instance(
                TypesKt.TT(
                        new SnapshotCacheProvider().getSuperType()
                ), null
        );

        // Argument order must match the presenter constructor; the event bus and repository share
        // no type, so a swap would fail to compile rather than mix them up.
        return new CamerasPresenter(
                client, eventBus, repository, prefs, analytics, snapshotCache
        );
    }

    ScanDependencyFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
