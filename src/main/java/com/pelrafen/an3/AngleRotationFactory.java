/*
 * Two-argument factory lambda that takes a binding scope and a Rotation, then passes the Rotation
 * and the captured App to App.createLibVlc and returns its result.
 */
package com.pelrafen.an3;

import com.pelrafen.an3.utils.Rotation;

final class AngleRotationFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final App app;

    AngleRotationFactory(App app) {
        // Arity 2 matches the two parameters invoke expects.
        super(2);
        this.app = app;
    }

    @Override
    public Object invoke(Object object, Object object_2) {
        org.kodein.di.bindings.BindingKodein bindingScope = (org.kodein.di.bindings.BindingKodein) object;
        Rotation rotation = (Rotation) object_2;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bindingScope, "$this$factory");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rotation, "angle");
        return App.createLibVlc(this.app, rotation);
    }
}
