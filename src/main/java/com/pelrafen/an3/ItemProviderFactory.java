package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import di.ClientFactoryBinding4;
import app.di.PrefsBinding7;
import di.RepositoryBinding5;
import di.SnapshotCacheBinding4;
import di.TrackerBinding4;

import app.server.ClientFactory;

import snapshot.SnapshotCache;

import widget.WidgetSettingsPresenter;

/**
 * Builds WidgetSettingsPresenter from five dependencies, each resolved from the scope through its
 * own binding.
 */
final class ItemProviderFactory extends z7.l_2 implements y7.l_2 {
    public static final ItemProviderFactory INSTANCE = new ItemProviderFactory();

    ItemProviderFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Argument order must match the WidgetSettingsPresenter constructor; a wrong binding type
        // fails here with ClassCastException.
        return new WidgetSettingsPresenter((Repository) scope.a().b(J_2.a(new RepositoryBinding5().a()), null), (Prefs) scope.a().b(J_2.a(new PrefsBinding7().a()), null), (ClientFactory) scope.a().b(J_2.a(new ClientFactoryBinding4().a()), null), (SnapshotCache) scope.a().b(J_2.a(new SnapshotCacheBinding4().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding4().a()), null));
    }
}
