package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.PrefsBinding4;
import di.RepositoryBinding4;
import di.TrackerBinding3;

import app.alarm.events.EventListPresenter;

import app.server.ServerClient;

/**
 * Builds EventListPresenter around the client App holds at invocation time, plus scope bindings.
 */
final class SessionFactory extends z7.l_2 implements y7.l_2 {
    final App app;

    SessionFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$provider) {
        B9.i_2 scope = (E9.k_2) $this$provider;
        // The client comes from App, not the scope, so it reflects the holder's current client.
        ServerClient client = App.getCloudClient(this.app).getClient();
        z7.k_2.c(client);
        return new EventListPresenter(client, (Prefs) scope.a().b(J_2.a(new PrefsBinding4().a()), null), (Repository) scope.a().b(J_2.a(new RepositoryBinding4().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding3().a()), null));
    }
}
