/*
 * Builds an EventListPresenter on each invoke from the app's current ServerClient, plus Prefs,
 * Repository and AnalyticsTracker resolved from the Kodein scope.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.PrefsBinding4;
import app.di.RepositoryBinding4;
import app.di.AnalyticsTrackerBinding3;

import app.alarm.events.EventListPresenter;

import app.server.ServerClient;

final class SessionFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final App app;

    SessionFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$provider) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgBindingKodein) $this$provider;
        // The client is fetched from the holder on each call, not cached in this factory.
        ServerClient client = App.getCloudClient(this.app).getClient();
        // A null client throws NullPointerException here, so invoke must run only after the holder
        // has a client.
        kotlin.jvm.internal.Intrinsics.checkNotNull(client);
        return new EventListPresenter(client, (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding4().getSuperType()), null), (Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding4().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding3().getSuperType()), null));
    }
}
