package app.transport.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * One class with three roles chosen by kind. Kind 0 builds EventDatabaseHelper from three
 * providers, kind 1 collects events from a cursor, and kind 2 inserts an event.
 */
public final class StoreFactory implements W2.b_2, SQLiteEventStore.Function {

    public final int kind;
    private final Object first;
    private final Object second;
    private final Object third;

    //==============================================================================================
    public StoreFactory(k7.a_2 contextProvider, k7.a_2 nameProvider, k7.a_2 versionProvider) {
        kind = 0;
        first = contextProvider;
        second = nameProvider;
        third = versionProvider;
    }
    //==============================================================================================
    public StoreFactory(SQLiteEventStore store, U2.k_2 transportContext, U2.g_2 event) {
        kind = 2;
        first = store;
        second = transportContext;
        third = event;
    }
    //==============================================================================================
    public StoreFactory(SQLiteEventStore store, List list, U2.k_2 transportContext) {
        // The list is in second and the context in third, the reverse of kind 2. apply casts by
        // this slot order.
        kind = 1;
        first = store;
        second = list;
        third = transportContext;
    }
    //==============================================================================================
    @Override
    public Object get() {
        // Only a default branch, so this works only for kind 0. For other kinds the cast to k7.a_2
        // throws ClassCastException.
        switch (kind)
        {
            default: {
                Context context = (Context) ((k7.a_2) this.first).get();
                String name = (String) ((k7.a_2) this.second).get();
                int version = (Integer) ((k7.a_2) this.third).get();
                return new EventDatabaseHelper(context, name, version);
            }
        }
    }
    //==============================================================================================
    @Override
    public Object apply(Object object) {
        // Kind 1 returns null after collecting. Every other kind goes to insertEvent, whose casts
        // fit only kind 2.
        switch (kind)
        {
            case 1 :
            {
                SQLiteEventStore.collectEvents((SQLiteEventStore) this.first, (List) this.second, (U2.k_2) this.third, (Cursor) object);
                return null;
            }

            default : {
                return SQLiteEventStore.insertEvent((SQLiteEventStore) this.first, (U2.k_2) this.second, (U2.g_2) this.third, (SQLiteDatabase) object);
            }
        }
    }
    //==============================================================================================

}
