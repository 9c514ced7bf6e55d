/*
 * Does nothing and returns Unit; its single INSTANCE is the dismiss listener a BaseDialogFragment
 * starts with.
 */
package app.ui.base;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class DefaultListener extends Lambda<Unit> implements Function0<Unit> {

    public static final DefaultListener INSTANCE = new DefaultListener();

    DefaultListener() {
        super(0);
    }

    /**
     * ничего не дедалает
     */
    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
