package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import app.storage2.Repository;

import app.di.PrefsBinding3;
import di.RepositoryBinding2;
import di.SnapshotCacheBinding2;

import pushevents.PushEventsPresenterImpl;

import snapshot.SnapshotCache;

/**
 * Stateless factory building PushEventsPresenterImpl from the repository, Prefs and snapshot cache
 * in the scope.
 */
final class DataSourceFactory extends z7.l_2 implements y7.l_2 {
    public static final DataSourceFactory INSTANCE = new DataSourceFactory();

    DataSourceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$provider) {
        B9.i_2 scope = (E9.k_2) $this$provider;
        // The argument must be an E9.k_2, or the cast throws ClassCastException before anything
        // resolves.
        return new PushEventsPresenterImpl((Repository) scope.a().b(J_2.a(new RepositoryBinding2().a()), null), (Prefs) scope.a().b(J_2.a(new PrefsBinding3().a()), null), (SnapshotCache) scope.a().b(J_2.a(new SnapshotCacheBinding2().a()), null));
    }
}
