/*
 * A no-argument Kotlin function object that invalidates the given TimelineView and returns Unit,
 * for callbacks that request a redraw.
 */
package com.pelrafen.an3.views.timeline;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class InvalidateAction extends Lambda<Unit> implements Function0<Unit> {
    final TimelineView view;

    InvalidateAction(final TimelineView view) {
        super(0);
        this.view = view;
    }

    @Override
    public Unit invoke() {
        this.view.invalidate();
        return Unit.INSTANCE;
    }
}
