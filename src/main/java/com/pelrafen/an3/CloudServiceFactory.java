package com.pelrafen.an3;

import B9.J_2;

import cloud.CloudLoginPresenterImpl;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.CloudBinding4;
import app.di.PrefsBinding14;
import di.RepositoryBinding10;
import di.TrackerBinding6;

/**
 * Creates CloudLoginPresenterImpl from four dependencies resolved from the scope on each
 * invocation.
 */
final class CloudServiceFactory extends z7.l_2 implements y7.l_2 {
    public static final CloudServiceFactory INSTANCE = new CloudServiceFactory();

    CloudServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Argument order must match the CloudLoginPresenterImpl constructor, since the casts alone
        // fix each type.
        return new CloudLoginPresenterImpl((CloudService) scope.a().b(J_2.a(new CloudBinding4().a()), null), (Repository) scope.a().b(J_2.a(new RepositoryBinding10().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding6().a()), null), (Prefs) scope.a().b(J_2.a(new PrefsBinding14().a()), null));
    }
}
