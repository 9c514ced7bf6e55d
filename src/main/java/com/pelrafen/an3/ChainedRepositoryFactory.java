package com.pelrafen.an3;

import B9.J_2;

import app.events2.EventBus;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import di.EventBusBinding4;
import di.RepositoryBinding11;
import di.TrackerBinding7;

import events.EventsInteractor;

/**
 * Assembles EventsInteractor from the repository, event bus and tracker, all resolved from the
 * scope.
 */
final class ChainedRepositoryFactory extends z7.l_2 implements y7.l_2 {
    public static final ChainedRepositoryFactory INSTANCE = new ChainedRepositoryFactory();

    ChainedRepositoryFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Each argument is cast to its declared type; a mismatched binding fails with
        // ClassCastException.
        return new EventsInteractor((Repository) scope.a().b(J_2.a(new RepositoryBinding11().a()), null), (EventBus) scope.a().b(J_2.a(new EventBusBinding4().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding7().a()), null));
    }
}
