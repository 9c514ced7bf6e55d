/*
 * Returns a new EventBus on every invoke, taking no dependencies from the scope.
 */
package com.pelrafen.an3;

import app.events2.EventBus;

final class DefaultFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    DefaultFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        // The cast still runs, so an argument that is not a NoArgSimpleBindingKodein throws
        // ClassCastException.
        org.kodein.di.bindings.NoArgSimpleBindingKodein scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        return new EventBus();
    }
}
