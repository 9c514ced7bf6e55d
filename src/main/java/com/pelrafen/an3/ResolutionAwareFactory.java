/*
 * Builds the camera playback presenter on each invoke. It reads the resolution_values integer
 * array from app resources and takes the ServerClient from the app's cloud ClientHolder. It then
 * resolves EventBus, SnapshotCache, Prefs, Repository, a RentaBexPresenter and an AnalyticsTracker
 * from the Kodein scope and passes all eight values to CameraPlaybackPresenter.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import app.events2.EventBus;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.EventBusBinding;
import app.di.PrefsBinding2;
import app.di.RepositoryBinding;
import app.di.SnapshotCacheBinding;
import app.di.RentaBexPresenterBinding;
import app.di.AnalyticsTrackerBinding;

import app.camera.CameraPlaybackPresenter;

import app.server.ServerClient;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import app.rentabex.RentaBexPresenter;

final class ResolutionAwareFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final App app;

    ResolutionAwareFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$provider) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgBindingKodein) $this$provider;
        // The array is read again on every call and passed as the last constructor argument.
        int[] intArray = this.app.getResources().getIntArray(R.array.resolution_values);
        ServerClient client = App.getCloudClient(this.app).getClient();
        // Kotlin's checkNotNull throws NullPointerException if the holder has no client yet,
        // before any scope lookup runs.
        kotlin.jvm.internal.Intrinsics.checkNotNull(client);
        return new CameraPlaybackPresenter(client, (EventBus) scope.getDkodein().Instance(TypesKt.TT(new EventBusBinding().getSuperType()), null), (SnapshotCache) scope.getDkodein().Instance(TypesKt.TT(new SnapshotCacheBinding().getSuperType()), null), (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding2().getSuperType()), null), (Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding().getSuperType()), null), (RentaBexPresenter) scope.getDkodein().Instance(TypesKt.TT(new RentaBexPresenterBinding().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding().getSuperType()), null), intArray);
    }
}
