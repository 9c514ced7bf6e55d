package com.pelrafen.an3;

import B9.J_2;

import app.alarm.AlarmPreviewPresenter;

import app.events2.EventBus;

import app.storage2.Repository;

import di.ClientFactoryBinding2;
import di.EventBusBinding2;
import di.RepositoryBinding3;
import di.SnapshotCacheBinding3;

import app.server.ClientFactory;

import snapshot.SnapshotCache;

/**
 * Builds AlarmPreviewPresenter from the client factory, event bus, snapshot cache and repository,
 * each resolved from the scope.
 */
final class ReadOnlyRepositoryFactory extends z7.l_2 implements y7.l_2 {
    public static final ReadOnlyRepositoryFactory INSTANCE = new ReadOnlyRepositoryFactory();

    ReadOnlyRepositoryFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$provider) {
        B9.i_2 scope = (E9.k_2) $this$provider;
        // Positional arguments: the order must match the AlarmPreviewPresenter constructor.
        return new AlarmPreviewPresenter((ClientFactory) scope.a().b(J_2.a(new ClientFactoryBinding2().a()), null), (EventBus) scope.a().b(J_2.a(new EventBusBinding2().a()), null), (SnapshotCache) scope.a().b(J_2.a(new SnapshotCacheBinding3().a()), null), (Repository) scope.a().b(J_2.a(new RepositoryBinding3().a()), null));
    }
}
