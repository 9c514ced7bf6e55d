/*
 * Builds the server-state presenter for a singleton binding. It takes the injector from the
 * binding context and resolves a client holder, cloud service, preferences, push service and
 * repository by type token. It then passes them to the presenter constructor in that order. One
 * shared instance serves as the binding function, since it holds no state.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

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

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CloudSessionFactory extends Lambda implements Function1 {

    public static final CloudSessionFactory instance = new CloudSessionFactory();

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // The cast assumes the argument is a no-argument singleton binding context; any other
        // context type throws ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton).getDkodein();
        // Each lookup passes a null tag, so it selects the untagged binding for that type.
        ClientHolder clientHolder = (ClientHolder) injector.Instance(
                TypesKt.TT(
                        new ClientHolderProvider().getSuperType()
                ), null
        );
        CloudService cloudService = (CloudService) injector.Instance(
                TypesKt.TT(
                        new CloudApiProvider().getSuperType()
                ), null
        );
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderT().getSuperType()
                ), null
        );
        // The push service is looked up through ProfileProvider's type, and the cast relies on
        // that binding producing a PushService.
        PushService pushService = (PushService) injector.Instance(
                TypesKt.TT(
                        new ProfileProvider().getSuperType()
                ), null
        );
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderV().getSuperType()
                ), null
        );

        return new ServerStatePresenter(
                clientHolder, cloudService, prefs, pushService, repository
        );
    }

    CloudSessionFactory() {
        super(1);
    }
}
