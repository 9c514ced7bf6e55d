package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.PrefsBinding15;
import di.RepositoryBinding13;
import di.TrackerBinding8;

import app.rentabex.RentaBexPresenterImpl;

/**
 * Builds RentaBexPresenterImpl from Prefs, the repository and the tracker resolved from the
 * scope.
 */
final class PrefsRepositoryFactory extends z7.l_2 implements y7.l_2 {
    public static final PrefsRepositoryFactory INSTANCE = new PrefsRepositoryFactory();

    PrefsRepositoryFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // The constructor takes Prefs first, then the repository and tracker; the casts must
        // follow that order.
        return new RentaBexPresenterImpl((Prefs) scope.a().b(J_2.a(new PrefsBinding15().a()), null), (Repository) scope.a().b(J_2.a(new RepositoryBinding13().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding8().a()), null));
    }
}
