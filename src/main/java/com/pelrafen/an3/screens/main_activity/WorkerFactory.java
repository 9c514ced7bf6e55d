/*
 * Provider function that builds a new NfcReader on every request; it holds no state, so one shared
 * instance serves every binding.
 */
package com.pelrafen.an3.screens.main_activity;

import com.pelrafen.an3.utils.NfcReader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

final class WorkerFactory extends Lambda implements Function1 {

    public static final WorkerFactory instance = new WorkerFactory();

    @Override
    public Object invoke(Object $this$provider) {
        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");
        // No injector lookup or client is needed, so this provider works even before a server
        // client exists.
        return new NfcReader();
    }

    WorkerFactory() {
        super(1);
    }
}
