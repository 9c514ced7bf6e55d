/*
 * Shared Supplier whose get always returns null, for callers that need a supplier that yields no
 * value.
 */
package app.alarm.events;

import functional.Supplier;

public final class EmptyValueSupplier implements Supplier {
    public static final EmptyValueSupplier INSTANCE = new EmptyValueSupplier();

    private EmptyValueSupplier() {
    }

    @Override
    public final Object get() {
        return null;
    }
}
