package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import di.ClientFactoryBinding5;
import di.ClientHolderBinding3;
import app.di.CloudBinding3;
import app.di.PrefsBinding13;
import di.RepositoryBinding9;
import di.TrackerBinding5;

import app.server.ClientFactory;
import app.server.ClientHolder;

import app.servers.ServersPresenter;

/**
 * Supplies ServersPresenter with six dependencies, each resolved from the scope through its own
 * binding on every invocation.
 */
final class CompositeServiceFactory extends z7.l_2 implements y7.l_2 {
    public static final CompositeServiceFactory INSTANCE = new CompositeServiceFactory();

    CompositeServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Arguments are positional and must follow the ServersPresenter constructor order. A
        // binding that yields another type throws ClassCastException here.
        return new ServersPresenter((ClientFactory) scope.a().b(J_2.a(new ClientFactoryBinding5().a()), null), (ClientHolder) scope.a().b(J_2.a(new ClientHolderBinding3().a()), null), (CloudService) scope.a().b(J_2.a(new CloudBinding3().a()), null), (Repository) scope.a().b(J_2.a(new RepositoryBinding9().a()), null), (Prefs) scope.a().b(J_2.a(new PrefsBinding13().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding5().a()), null));
    }
}
