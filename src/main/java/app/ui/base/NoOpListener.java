/*
 * Does nothing and returns Unit; BaseDialogFragment.close installs it after running the real
 * listener, so later closes call nothing.
 */
package app.ui.base;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class NoOpListener extends Lambda<Unit> implements Function0<Unit> {

    public static final NoOpListener INSTANCE = new NoOpListener();

    NoOpListener() {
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
