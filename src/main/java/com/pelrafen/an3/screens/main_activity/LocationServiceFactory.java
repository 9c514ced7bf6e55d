package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import android.location.LocationManager;

import app.camera.connection.LocationManagerProvider;
import app.camera.connection.PrefsProviderP;
import app.camera.connection.RxBusProviderO;

import app.events2.EventBus;

import app.map.MapPresenter2;

import app.server.ClientHolder;
import app.server.ServerClient;

import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class LocationServiceFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // The client is taken from the holder when this factory runs.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when the holder has no client.
        Intrinsics.checkNotNull(client);

        // Singleton-scoped receiver; the cast must match the binding scope.
        B9.h_2 injector = ((E9.m_2) $this$singleton).a();
        EventBus eventBus = (EventBus) injector.b(
                J_2.a(
                        new RxBusProviderO().a()
                ), null
        );
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderP().a()
                ), null
        );
        // The location manager comes from the injector like the other dependencies; the cast fixes
        // its type.
        LocationManager locationManager = (LocationManager) injector.b(
                J_2.a(
                        new LocationManagerProvider().a()
                ), null
        );

        // Argument order must follow the constructor: client, bus, prefs, location manager.
        return new MapPresenter2(client, eventBus, prefs, locationManager);
    }

    LocationServiceFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
