package com.pelrafen.an3;

final class PlainInstanceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PlainInstanceFactory INSTANCE = new PlainInstanceFactory();

    PlainInstanceFactory() {
        super(1);
    }

    /**
     * The scope is cast but never used. Each call returns a new Gson.
     */
    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.bindings.NoArgSimpleBindingKodein scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        return new com.google.gson.Gson();
    }
}
