/*
 * Stateless singleton factory that assembles an EventsInteractor from a Repository, an EventBus
 * and an AnalyticsTracker, each looked up in the Kodein scope by its binding's type token with a
 * null tag.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import app.events2.EventBus;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.EventBusBinding4;
import app.di.RepositoryBinding11;
import app.di.AnalyticsTrackerBinding7;

import events.EventsInteractor;

final class ChainedRepositoryFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ChainedRepositoryFactory INSTANCE = new ChainedRepositoryFactory();

    ChainedRepositoryFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        // Constructor argument order is repository, event bus, tracker; an exception from any
        // lookup escapes invoke and no interactor is built.
        return new EventsInteractor((Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding11().getSuperType()), null), (EventBus) scope.getDkodein().Instance(TypesKt.TT(new EventBusBinding4().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding7().getSuperType()), null));
    }
}
