package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.ClientBuilderProvider;
import app.camera.connection.ConnectionPresenter;
import app.camera.connection.DatabaseProvider;
import app.camera.connection.PrefsProviderB;
import app.camera.connection.RxBusProvider;

import app.events2.EventBus;

import app.server.ClientFactory;
import app.server.ClientHolder;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class DeviceStateFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // Only the holder is passed on and its client is never read, so this builds even before
        // any client exists.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);

        // Singleton-scoped receiver; the cast must match the binding scope.
        B9.h_2 injector = ((E9.m_2) $this$singleton).a();
        // Each lookup result is cast; a binding of another type throws ClassCastException.
        ClientFactory clientFactory = (ClientFactory) injector.b(
                J_2.a(
                        new ClientBuilderProvider().a()
                ), null
        );
        EventBus eventBus = (EventBus) injector.b(
                J_2.a(
                        new RxBusProvider().a()
                ), null
        );
        Repository repository = (Repository) injector.b(
                J_2.a(
                        new DatabaseProvider().a()
                ), null
        );
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderB().a()
                ), null
        );

        // Argument order must follow the constructor: holder, client factory, bus, repository,
        // prefs.
        return new ConnectionPresenter(
                clientHolder, clientFactory, eventBus, repository, prefs
        );
    }

    DeviceStateFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
