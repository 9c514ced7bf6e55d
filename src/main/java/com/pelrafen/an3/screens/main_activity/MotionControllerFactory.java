package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import actions.MacroListPresenterImpl;

import app.camera.connection.DatabaseProviderW;
import app.camera.connection.PrefsProviderX;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class MotionControllerFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // The client is taken from the holder when this factory runs.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when no client is set.
        Intrinsics.checkNotNull(client);

        // Singleton-scoped receiver; the cast type must match the binding scope.
        B9.h_2 injector = ((E9.m_2) $this$singleton).a();
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProviderW().a()
                ), null
        );
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderX().a()
                ), null
        );

        // Argument order must follow the constructor: client, repository, prefs.
        return new MacroListPresenterImpl(client, repository, prefs);
    }

    MotionControllerFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
