/*
 * Packs three separate jobs into one class, chosen by kind, and the three fields hold different
 * types for each kind. Kind 0, from the provider constructor, serves get by building an
 * EventDatabaseHelper from a context, a name and a version. Kind 1 applies to a Cursor and passes
 * it with a list and a transport context to SQLiteEventStore.collectEvents. Kind 2 applies to a
 * SQLiteDatabase and inserts an event through SQLiteEventStore.insertEvent.
 */
package app.transport.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class StoreFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory, SQLiteEventStore.Function {

    /**
     * Records which constructor built the object, and so how first, second and third must be cast.
     */
    public final int kind;
    private final Object first;
    private final Object second;
    private final Object third;

    //==============================================================================================
    public StoreFactory(javax.inject.Provider contextProvider, javax.inject.Provider nameProvider, javax.inject.Provider versionProvider) {
        kind = 0;
        first = contextProvider;
        second = nameProvider;
        third = versionProvider;
    }
    //==============================================================================================
    public StoreFactory(SQLiteEventStore store, com.google.android.datatransport.runtime.TransportContext transportContext, com.google.android.datatransport.runtime.EventInternal event) {
        kind = 2;
        first = store;
        second = transportContext;
        third = event;
    }
    //==============================================================================================
    public StoreFactory(SQLiteEventStore store, List list, com.google.android.datatransport.runtime.TransportContext transportContext) {
        kind = 1;
        first = store;
        second = list;
        third = transportContext;
    }
    //==============================================================================================
    @Override
    public Object get() {
        // Only a default branch: this works only for kind 0. For other kinds the cast to Provider
        // throws ClassCastException.
        switch (kind)
        {
            default: {
                // Each call reads all three providers again and builds a new EventDatabaseHelper.
                Context context = (Context) ((javax.inject.Provider) this.first).get();
                String name = (String) ((javax.inject.Provider) this.second).get();
                int version = (Integer) ((javax.inject.Provider) this.third).get();
                return new EventDatabaseHelper(context, name, version);
            }
        }
    }
    //==============================================================================================
    @Override
    public Object apply(Object object) {
        switch (kind)
        {
            case 1 :
            {
                // Results go into the list given at construction, so nothing is returned.
                SQLiteEventStore.collectEvents((SQLiteEventStore) this.first, (List) this.second, (com.google.android.datatransport.runtime.TransportContext) this.third, (Cursor) object);
                return null;
            }

            // Reached for kind 2, whose fields hold the store, the context and the event.
            default : {
                return SQLiteEventStore.insertEvent((SQLiteEventStore) this.first, (com.google.android.datatransport.runtime.TransportContext) this.second, (com.google.android.datatransport.runtime.EventInternal) this.third, (SQLiteDatabase) object);
            }
        }
    }
    //==============================================================================================

}
