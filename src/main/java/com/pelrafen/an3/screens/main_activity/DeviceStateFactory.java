/*
 * Builds the connection presenter for a singleton binding. The client holder comes from a lazy
 * value captured at construction. A client factory, event bus, repository and preferences are
 * resolved from the injector by type token, and all five go to the presenter in that order.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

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

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeviceStateFactory extends Lambda implements Function1 {

    /**
     * Read only inside invoke, so building this factory does not force the holder to be created.
     */
    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        // The holder itself is passed on, not its client, so no client null check applies here.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);

        // The cast requires a no-argument singleton binding context; another context type throws
        // ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton).getDkodein();
        ClientFactory clientFactory = (ClientFactory) injector.Instance(
                TypesKt.TT(
                        new ClientBuilderProvider().getSuperType()
                ), null
        );
        EventBus eventBus = (EventBus) injector.Instance(
                TypesKt.TT(
                        new RxBusProvider().getSuperType()
                ), null
        );
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProvider().getSuperType()
                ), null
        );
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderB().getSuperType()
                ), null
        );

        return new ConnectionPresenter(
                clientHolder, clientFactory, eventBus, repository, prefs
        );
    }

    DeviceStateFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
