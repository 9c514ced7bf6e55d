package app.format;

import android.graphics.Bitmap;

import app.server.ServerClient;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * In-memory bitmaps keyed by camera id, timestamp and dpi. Nothing here ever removes an entry.
 */
public final class BitmapCache
{
    private final ServerClient client;

    public BitmapCache(ServerClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        bitmapCache = new HashMap<>();
        this.client = client;
    }

    private final HashMap<Integer, Bitmap> bitmapCache;

    public final H6.s_2<Bitmap> fetchBitmap(String cameraId, long timeStamp,
                                            Integer dpi)
    {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        // dpi must not be null, because it is unboxed for both the key and the request.
        Intrinsics.checkNotNull(dpi);

        // The key is the sum of three hash codes, so inputs with equal sums share one entry.
        int hash = Long.valueOf(timeStamp).hashCode() + cameraId.hashCode() + Integer.valueOf(dpi)
                .hashCode();

        // Emits the stored bitmap only when one exists for this key
        H6.s_2 isCached = H6.s_2.q(bitmapCache.containsKey(hash)).t(g7.a_2.a());
        S6.d_2 cachedOnly = new S6.d_2<>(isCached, TrueFilter.INSTANCE);
        S6.e_2 cached = new S6.e_2<>(cachedOnly, cachedFlag -> loadBitmap(this, hash, (Boolean) cachedFlag));

        // Downloads and decodes the frame, storing the bitmap on success
        H6.s_2 frame = client.getCamera(cameraId).getFrame(dpi, timeStamp, "").t(g7.a_2.a());
        H6.s_2 decoded = new V6.l_2<>(frame, FrameToBitmap.INSTANCE).w(3);
        // The cached source is listed first. The download is kept only if its bitmap is non-empty,
        // and it is stored before being emitted.
        H6.j_2[] sources = {cached, new S6.d_2<>(decoded, NonEmptyBitmapFilter.INSTANCE)
                .c(bitmap -> storeBitmap(this, hash, (Bitmap) bitmap))};

        H6.f_2 concat = new S6.c_2<>(sources).o(G6.b_2.a());
        R6.I_2 single = new R6.I_2<>(concat, null);
        Intrinsics.checkNotNullExpressionValue(single, "concat(cached, downloade\u2026         .singleOrError()");
        return single;
    }

    /**
     * A later store with the same key replaces the existing bitmap.
     */
    public static void storeBitmap(BitmapCache cache, int hash, Bitmap bitmap) {
        Map map = cache.bitmapCache;
        Integer key = hash;
        Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
        map.put(key, bitmap);
    }

    /**
     * The flag is not used. The cached branch reaches this only when the key is present.
     */
    public static Bitmap loadBitmap(BitmapCache cache, int hash, Boolean isCached) {
        return (Bitmap) cache.bitmapCache.get(hash);
    }
}
