/*
 * Joins the first-column blobs of every remaining cursor row into one byte array, in row order.
 * One shared instance serves all callers.
 */
package app.transport.storage;

import android.database.Cursor;

import java.util.ArrayList;

final class BlobConcatFunction implements SQLiteEventStore.Function {

    private static final BlobConcatFunction INSTANCE = new BlobConcatFunction();

    //==============================================================================================
    private BlobConcatFunction() {
    }
    //==============================================================================================
    public static SQLiteEventStore.Function getInstance() {
        return INSTANCE;
    }
    //==============================================================================================
    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        //noinspection unused
        int unused = SQLiteEventStore.STORE_CONSTANT;
        ArrayList blobs = new ArrayList();
        int length = 0;
        // The first pass collects the blobs and sums their sizes, so the result can be allocated
        // once. An empty cursor gives a zero-length array.
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            blobs.add(blob);
            length += blob.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (int i = 0; i < blobs.size(); i++) {
            byte[] part = (byte[]) blobs.get(i);
            // Each part is copied at the running offset: parts of 3 and 2 bytes fill positions 0
            // to 2 and 3 to 4.
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
