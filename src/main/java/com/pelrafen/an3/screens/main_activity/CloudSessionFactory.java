package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camerastate.ServerStatePresenter;

import app.camera.connection.ClientHolderProvider;
import app.camera.connection.CloudApiProvider;
import app.camera.connection.DatabaseProviderV;
import app.camera.connection.PrefsProviderT;
import app.camera.connection.ProfileProvider;

import app.push.PushService;

import app.server.ClientHolder;

import app.storage2.Repository;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class CloudSessionFactory extends Lambda implements Function1 {

    /**
     * One shared instance suffices because the factory holds no fields.
     */
    public static final CloudSessionFactory instance = new CloudSessionFactory();

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // Unlike the other factories, the holder itself comes from the injector and its client is
        // never read, so this builds even when no client is set.
        B9.h_2 injector = ((E9.m_2) $this$singleton).a();
        ClientHolder clientHolder = (ClientHolder) injector.b(
                J_2.a(
                        new ClientHolderProvider().a()
                ), null
        );
        CloudService cloudService = (CloudService) injector.b(
                J_2.a(
                        new CloudApiProvider().a()
                ), null
        );
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderT().a()
                ), null
        );
        // The push service is fetched under the key from ProfileProvider; the cast fixes its type.
        PushService pushService = (PushService) injector.b(
                J_2.a(
                        new ProfileProvider().a()
                ), null
        );
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderV().a()
                ), null
        );

        // Argument order must follow the constructor: holder, cloud service, prefs, push service,
        // repository.
        return new ServerStatePresenter(
                clientHolder, cloudService, prefs, pushService, repository
        );
    }

    CloudSessionFactory() {
        super(1);
    }
}
