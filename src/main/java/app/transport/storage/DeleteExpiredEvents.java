/*
 * Deletes rows of the events table whose timestamp is before a fixed cutoff and returns how many
 * were removed.
 */
package app.transport.storage;

import android.database.sqlite.SQLiteDatabase;

final class DeleteExpiredEvents implements SQLiteEventStore.Function {
    private final long cutoffMillis;

    private DeleteExpiredEvents(long cutoffMillis) {
        this.cutoffMillis = cutoffMillis;
    }

    public static SQLiteEventStore.Function create(long cutoffMillis) {
        return new DeleteExpiredEvents(cutoffMillis);
    }

    @Override
    public Object apply(Object object) {
        // The comparison is strict: with a cutoff of 1000, a row at 999 is deleted and a row at
        // 1000 is kept.
        long cutoffMillis2 = this.cutoffMillis;
        SQLiteDatabase database = (SQLiteDatabase) object;
        int unused = SQLiteEventStore.STORE_CONSTANT;
        // Deletes events that are too old.
        int ret = database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoffMillis2)});
        return ret;
    }
}
