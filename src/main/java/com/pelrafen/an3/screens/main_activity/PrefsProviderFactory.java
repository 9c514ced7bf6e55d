/*
 * Creates a barcode presenter on every provider request from the holder's current server client
 * and preferences resolved from the injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import app.camera.connection.PrefsProviderH;

import scan.BarcodePresenter;

import app.server.ClientHolder;
import app.server.ServerClient;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PrefsProviderFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws NullPointerException when the holder has no client, so scanning screens must
        // resolve this only after a client exists.
        Intrinsics.checkNotNull(client);

        // Provider bindings supply a NoArgBindingKodein context rather than the singleton one;
        // casting to the singleton type here would throw ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgBindingKodein) $this$provider).getDkodein();
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderH().getSuperType()
                ), null
        );

        return new BarcodePresenter(client, prefs);
    }

    PrefsProviderFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
