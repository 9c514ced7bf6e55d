/*
 * Returns a new FloatingCameraWindow on every invoke, drawing nothing from the Kodein scope.
 */
package com.pelrafen.an3;

import app.overlay.FloatingCameraWindow;

final class EmptyFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final EmptyFactory INSTANCE = new EmptyFactory();

    EmptyFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        // The unused cast still rejects any argument that is not a NoArgSimpleBindingKodein with
        // ClassCastException.
        org.kodein.di.bindings.NoArgSimpleBindingKodein scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        return new FloatingCameraWindow();
    }
}
