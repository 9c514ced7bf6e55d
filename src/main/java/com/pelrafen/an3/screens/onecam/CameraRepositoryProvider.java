/*
 * Provider callback for the dependency container that builds a PtzPresenterImpl around the
 * camera-control API of the current server client. The client comes from a lazily resolved
 * ClientHolder, so the holder is created on the first call and reused by later calls.
 */
package com.pelrafen.an3.screens.onecam;

import app.server.CameraControlApi;
import app.server.ClientHolder;
import app.server.ServerClient;

import org.kodein.di.bindings.NoArgBindingKodein;

import kotlin.Lazy;

import ptz.control.PtzPresenterImpl;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraRepositoryProvider extends Lambda implements Function1 {

    final Lazy<ClientHolder> viewModelLazy;

    CameraRepositoryProvider(Lazy<ClientHolder> viewModelLazy) {
        super(1);
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public Object invoke(Object o) {
        NoArgBindingKodein $this$provider = (NoArgBindingKodein) o;
        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");
        ClientHolder value = viewModelLazy.getValue();
        ServerClient client = value.getClient();
        // A holder without a client makes checkNotNull throw NullPointerException, so no presenter
        // is built.
        Intrinsics.checkNotNull(client);
        CameraControlApi cameraControlApi = client.getCameraControl();
        PtzPresenterImpl _ptzPresenterImpl = new PtzPresenterImpl(cameraControlApi);

        return _ptzPresenterImpl;
    }
}
