/*
 * Binds a SQLiteEventStore and a transport context to one of two database operations, picked by
 * kind and run when apply receives a SQLiteDatabase.
 */
package app.transport.storage;

import android.database.sqlite.SQLiteDatabase;

final class StoreFunction implements SQLiteEventStore.Function {
    public final int kind;
    private final SQLiteEventStore store;
    private final com.google.android.datatransport.runtime.TransportContext transportContext;

    //==============================================================================================
    public StoreFunction(SQLiteEventStore store, com.google.android.datatransport.runtime.TransportContext transportContext, int kind) {
        // Both fields are set the same way for every kind; only kind decides what apply does.
        this.kind = kind;
        if (kind != 1) {
            this.store = store;
            this.transportContext = transportContext;
            return;
        }
        this.store = store;
        this.transportContext = transportContext;
    }
    //==============================================================================================
    @Override
    public Object apply(Object object) {
        switch (kind) {
            // Kind 0 loads the events for the bound context. Any other kind goes to access$700
            // with the same arguments.
            case 0:
                return SQLiteEventStore.loadEventsForContext(store, transportContext, (SQLiteDatabase) object);

            default:
                return SQLiteEventStore.access$700(store, transportContext, (SQLiteDatabase) object);
        }
    }
    //==============================================================================================

}
