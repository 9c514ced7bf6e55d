package com.pelrafen.an3.screens.main_activity;

import B9.J_2;

import app.camera.connection.PrefsProviderH;

import scan.BarcodePresenter;

import app.server.ClientHolder;
import app.server.ServerClient;

import com.pelrafen.an3.utils.Prefs;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class PrefsProviderFactory extends Lambda implements Function1 {

    final n7.e_2<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$provider) {

        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");

        // The holder is read per call, so each presenter gets the client current at that moment.
        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws when no client is set.
        Intrinsics.checkNotNull(client);

        B9.h_2 injector = ((E9.k_2) $this$provider).a();
        Prefs prefs = (Prefs) injector.b(
                J_2.a(
                        new PrefsProviderH().a()
                ), null
        );

        // Only the client and prefs are passed; no repository is fetched for this presenter.
        return new BarcodePresenter(client, prefs);
    }

    PrefsProviderFactory(n7.e_2<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
