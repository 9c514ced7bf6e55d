/*
 * Stateless singleton factory for the cloud login presenter: each invoke resolves a CloudService,
 * a Repository, an AnalyticsTracker and Prefs from the Kodein scope and passes them, in that
 * order, to CloudLoginPresenterImpl.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import cloud.CloudLoginPresenterImpl;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.CloudBinding4;
import app.di.PrefsBinding14;
import app.di.RepositoryBinding10;
import app.di.AnalyticsTrackerBinding6;

final class CloudServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CloudServiceFactory INSTANCE = new CloudServiceFactory();

    /**
     * The class holds no fields, so the shared INSTANCE serves every call; super(1) tells the
     * Kotlin Lambda base that invoke takes one argument, the binding scope.
     */
    CloudServiceFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        return new CloudLoginPresenterImpl((CloudService) scope.getDkodein().Instance(TypesKt.TT(new CloudBinding4().getSuperType()), null), (Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding10().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding6().getSuperType()), null), (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding14().getSuperType()), null));
    }
}
