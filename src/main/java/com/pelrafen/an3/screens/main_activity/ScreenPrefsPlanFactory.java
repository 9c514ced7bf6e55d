/*
 * Creates a person details presenter on every provider request. It passes the holder's current
 * server client together with a repository, preferences and a snapshot cache resolved from the
 * injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import app.camera.connection.DatabaseProviderE;
import app.camera.connection.PrefsProviderF;
import connection.SnapshotCacheProviderG;

import app.ui.persondetails.PersonDetailsPresenterImpl;

import app.server.ClientHolder;
import app.server.ServerClient;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScreenPrefsPlanFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws NullPointerException when the holder has no client, so none of the three lookups
        // run in that case.
        Intrinsics.checkNotNull(client);

        // The cast requires the provider's no-argument binding context; another context type
        // throws ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgBindingKodein) $this$provider).getDkodein();
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderE().getSuperType()
                ), null
        );
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderF().getSuperType()
                ), null
        );
        // The snapshot cache type comes from SnapshotCacheProviderG, and the cast relies on that
        // binding producing a SnapshotCache.
        SnapshotCache snapshotCache = (SnapshotCache) injector.Instance(
                TypesKt.TT(
                        new SnapshotCacheProviderG().getSuperType()
                ), null
        );

        return new PersonDetailsPresenterImpl(client, repository, prefs, snapshotCache);
    }

    ScreenPrefsPlanFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
