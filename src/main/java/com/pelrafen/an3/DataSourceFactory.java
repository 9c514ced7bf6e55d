/*
 * Factory for the push events presenter: each invoke resolves a Repository, Prefs and a
 * SnapshotCache from the Kodein scope and returns a new PushEventsPresenterImpl built from them.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.storage2.Repository;

import app.di.PrefsBinding3;
import app.di.RepositoryBinding2;
import app.di.SnapshotCacheBinding2;

import pushevents.PushEventsPresenterImpl;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

final class DataSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * The class holds no state, so one shared instance can serve every call.
     */
    public static final DataSourceFactory INSTANCE = new DataSourceFactory();

    DataSourceFactory() {
        super(1);
    }

    /**
     * Returns a new presenter on every call; nothing is cached in this object.
     */
    @Override
    public final Object invoke(Object $this$provider) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgBindingKodein) $this$provider;
        // The argument must be a NoArgBindingKodein, or the cast throws ClassCastException before
        // anything resolves.
        return new PushEventsPresenterImpl((Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding2().getSuperType()), null), (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding3().getSuperType()), null), (SnapshotCache) scope.getDkodein().Instance(TypesKt.TT(new SnapshotCacheBinding2().getSuperType()), null));
    }
}
