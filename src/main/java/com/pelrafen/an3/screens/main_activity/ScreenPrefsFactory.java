/*
 * Creates a face search presenter on every provider request from the holder's current server
 * client plus a repository and preferences resolved from the injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import app.camera.connection.DatabaseProviderC;
import app.camera.connection.PrefsProviderD;

import app.face.search.FacePresenter;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScreenPrefsFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws NullPointerException if no client is set, so this binding needs a client in the
        // holder first.
        Intrinsics.checkNotNull(client);

        // The cast requires the provider's no-argument binding context; a singleton context would
        // throw ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgBindingKodein) $this$provider).getDkodein();
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderC().getSuperType()
                ), null
        );

        // The lookup uses a null tag, so it takes the untagged Prefs binding under
        // PrefsProviderD's type.
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderD().getSuperType()
                ), null
        );

        return new FacePresenter(client, repository, prefs);
    }

    ScreenPrefsFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
