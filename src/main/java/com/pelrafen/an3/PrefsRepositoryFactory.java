/*
 * Kodein factory function for the RentaBex presenter; INSTANCE is shared because the class keeps
 * no state, and each invoke makes three lookups with null tags against the scope it receives.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.PrefsBinding15;
import app.di.RepositoryBinding13;
import app.di.AnalyticsTrackerBinding8;

import app.rentabex.RentaBexPresenterImpl;

/**
 * Builds RentaBexPresenterImpl from Prefs, the repository and the tracker resolved from the
 * scope.
 */
final class PrefsRepositoryFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PrefsRepositoryFactory INSTANCE = new PrefsRepositoryFactory();

    PrefsRepositoryFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        // Casting to NoArgSimpleBindingKodein fixes which scope type invoke accepts, and
        // getDkodein() on it gives the container for the lookups.
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        // The argument order, Prefs then Repository then tracker, must match the
        // RentaBexPresenterImpl constructor.
        return new RentaBexPresenterImpl((Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding15().getSuperType()), null), (Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding13().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding8().getSuperType()), null));
    }
}
