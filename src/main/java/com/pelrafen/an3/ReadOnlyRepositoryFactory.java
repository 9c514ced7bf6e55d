/*
 * Stateless factory for the alarm preview presenter: each invoke casts its argument to a
 * NoArgBindingKodein, resolves ClientFactory, EventBus, SnapshotCache and Repository by type token
 * with no tag, and returns a new AlarmPreviewPresenter built from them in that order.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import app.alarm.AlarmPreviewPresenter;

import app.events2.EventBus;

import app.storage2.Repository;

import app.di.ClientFactoryBinding2;
import app.di.EventBusBinding2;
import app.di.RepositoryBinding3;
import app.di.SnapshotCacheBinding3;

import app.server.ClientFactory;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

final class ReadOnlyRepositoryFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ReadOnlyRepositoryFactory INSTANCE = new ReadOnlyRepositoryFactory();

    ReadOnlyRepositoryFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$provider) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgBindingKodein) $this$provider;
        // Arguments are evaluated left to right, so a missing SnapshotCache binding fails after
        // the ClientFactory and EventBus lookups have already run.
        return new AlarmPreviewPresenter((ClientFactory) scope.getDkodein().Instance(TypesKt.TT(new ClientFactoryBinding2().getSuperType()), null), (EventBus) scope.getDkodein().Instance(TypesKt.TT(new EventBusBinding2().getSuperType()), null), (SnapshotCache) scope.getDkodein().Instance(TypesKt.TT(new SnapshotCacheBinding3().getSuperType()), null), (Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding3().getSuperType()), null));
    }
}
