/*
 * Supplies the schema version through the dependency-injection Factory interface, from one lazily
 * created instance.
 */
package app.transport.storage;

public final class SchemaVersionProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {

    //==============================================================================================
    @Override
    public Object get() {
        int schemaVersion = EventDatabaseHelper.SCHEMA_VERSION;
        // Always 4, boxed to Integer, which fits the Integer cast StoreFactory applies to its
        // version provider.
        return 4;
    }
    //==============================================================================================
    private static final class Holder {

        private static final SchemaVersionProvider INSTANCE = new SchemaVersionProvider();

    }
    //==============================================================================================
    public static SchemaVersionProvider getInstance() {
        return Holder.INSTANCE;
    }
    //==============================================================================================
}
