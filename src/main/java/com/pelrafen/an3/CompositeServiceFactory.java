/*
 * Stateless singleton factory that assembles the ServersPresenter. Each invoke casts its argument
 * to a NoArgSimpleBindingKodein scope, resolves six dependencies by type token with no tag, and
 * passes them to the presenter in a fixed order: ClientFactory, ClientHolder, CloudService,
 * Repository, Prefs, AnalyticsTracker.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.ClientFactoryBinding5;
import app.di.ClientHolderBinding3;
import app.di.CloudBinding3;
import app.di.PrefsBinding13;
import app.di.RepositoryBinding9;
import app.di.AnalyticsTrackerBinding5;

import app.server.ClientFactory;
import app.server.ClientHolder;

import app.servers.ServersPresenter;

final class CompositeServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CompositeServiceFactory INSTANCE = new CompositeServiceFactory();

    CompositeServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        // Java evaluates the arguments left to right, so if one binding is missing, the lookups
        // before it have already run and the presenter is never constructed.
        return new ServersPresenter((ClientFactory) scope.getDkodein().Instance(TypesKt.TT(new ClientFactoryBinding5().getSuperType()), null), (ClientHolder) scope.getDkodein().Instance(TypesKt.TT(new ClientHolderBinding3().getSuperType()), null), (CloudService) scope.getDkodein().Instance(TypesKt.TT(new CloudBinding3().getSuperType()), null), (Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding9().getSuperType()), null), (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding13().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding5().getSuperType()), null));
    }
}
