/*
 * A shared no-argument Kotlin function that does nothing and returns Unit, for use as an empty
 * default callback.
 */
package com.pelrafen.an3.views.timeline;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
