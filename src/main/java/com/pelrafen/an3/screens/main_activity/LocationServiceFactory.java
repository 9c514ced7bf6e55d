/*
 * Builds the map presenter for a singleton binding. It combines the current server client from the
 * lazy client holder with an event bus, preferences and the location manager, all resolved from
 * the injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import android.location.LocationManager;

import app.camera.connection.LocationManagerProvider;
import app.camera.connection.PrefsProviderP;
import app.camera.connection.RxBusProviderO;

import app.events2.EventBus;

import app.map.MapPresenter2;

import app.server.ClientHolder;
import app.server.ServerClient;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LocationServiceFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // A null client throws NullPointerException here, before any injector lookup, so resolving
        // this binding needs a client already set in the holder.
        Intrinsics.checkNotNull(client);

        // The cast requires a no-argument singleton binding context; another context type throws
        // ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton).getDkodein();
        EventBus eventBus = (EventBus) injector.Instance(
                TypesKt.TT(
                        new RxBusProviderO().getSuperType()
                ), null
        );
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderP().getSuperType()
                ), null
        );
        // The location manager comes from the injector rather than from a Context, so the bindings
        // must supply one under LocationManagerProvider's type.
        LocationManager locationManager = (LocationManager) injector.Instance(
                TypesKt.TT(
                        new LocationManagerProvider().getSuperType()
                ), null
        );

        return new MapPresenter2(client, eventBus, prefs, locationManager);
    }

    LocationServiceFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
