package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.DatabaseProviderC;
import app.camera.connection.PrefsProviderD;

import app.face.search.FacePresenter;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class ScreenPrefsFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        // The holder is read on each call, so a presenter uses whichever client is current.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when no client is set yet.
        Intrinsics.checkNotNull(client);

        B9.h_2 injector = ((E9.k_2) $this$provider).a();
        // Each lookup result is cast; a binding of another type under this key throws
        // ClassCastException.
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderC().a()
                ), null
        );

        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderD().a()
                ), null
        );

        // Argument order must follow the presenter constructor: client, repository, prefs.
        return new FacePresenter(client, repository, prefs);
    }

    ScreenPrefsFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
