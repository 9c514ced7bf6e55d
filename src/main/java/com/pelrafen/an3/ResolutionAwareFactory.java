package com.pelrafen.an3;

import B9.J_2;

import app.events2.EventBus;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import di.EventBusBinding;
import app.di.PrefsBinding2;
import di.RepositoryBinding;
import di.SnapshotCacheBinding;
import di.RentaBexBinding;
import di.TrackerBinding;

import app.camera.CameraPlaybackPresenter;

import app.server.ServerClient;

import snapshot.SnapshotCache;

import app.rentabex.RentaBexPresenter;

/**
 * Builds CameraPlaybackPresenter from the scope bindings, plus the resolution values and the
 * client taken from App.
 */
final class ResolutionAwareFactory extends z7.l_2 implements y7.l_2 {
    final App app;

    ResolutionAwareFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$provider) {
        B9.i_2 scope = (E9.k_2) $this$provider;
        // Read from resources on every invocation and handed to the presenter as its last
        // argument.
        int[] intArray = this.app.getResources().getIntArray(R.array.resolution_values);
        // Taken from App's cloud holder, not from the scope, so the presenter keeps whichever
        // client is current at invocation.
        ServerClient client = App.getCloudClient(this.app).getClient();
        z7.k_2.c(client);
        return new CameraPlaybackPresenter(client, (EventBus) scope.a().b(J_2.a(new EventBusBinding().a()), null), (SnapshotCache) scope.a().b(J_2.a(new SnapshotCacheBinding().a()), null), (Prefs) scope.a().b(J_2.a(new PrefsBinding2().a()), null), (Repository) scope.a().b(J_2.a(new RepositoryBinding().a()), null), (RentaBexPresenter) scope.a().b(J_2.a(new RentaBexBinding().a()), null), (AnalyticsTracker) scope.a().b(J_2.a(new TrackerBinding().a()), null), intArray);
    }
}
