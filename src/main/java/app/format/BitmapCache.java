/*
 * Fetches one camera frame as a Bitmap for a camera id, timestamp and dpi. It serves the frame
 * from an in-memory map when present, and otherwise downloads it through the ServerClient, decodes
 * it and stores it. fetchBitmap chains a cached source ahead of a download source and delivers the
 * first bitmap either produces on the Android main thread. All access to the map synchronizes on
 * the map itself, in fetchBitmap, storeBitmap and loadBitmap, because reads and writes happen on
 * the computation scheduler.
 */
package app.format;

import android.graphics.Bitmap;

import app.server.ServerClient;

import io.reactivex.rxjava3.internal.operators.flowable.FlowableSingleSingle;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeFilterSingle;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeMap;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapCache
{
    private final ServerClient client;

    public BitmapCache(ServerClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        bitmapCache = new HashMap<>();
        this.client = client;
    }

    private final HashMap<String, Bitmap> bitmapCache;

    public final io.reactivex.rxjava3.core.Single<Bitmap> fetchBitmap(String cameraId, long timeStamp,
                                            Integer dpi)
    {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        // dpi must be non-null: checkNotNull throws NullPointerException before any work starts.
        Intrinsics.checkNotNull(dpi);

        // One entry per camera id, timestamp and dpi.
        String key = cameraId + "|" + timeStamp + "|" + dpi;

        // Emits the stored bitmap only when one exists for this key
        boolean present;
        // Presence is checked once, when fetchBitmap is called, not when the returned Single is
        // subscribed.
        synchronized (bitmapCache) {
            present = bitmapCache.containsKey(key);
        }
        io.reactivex.rxjava3.core.Single isCached = io.reactivex.rxjava3.core.Single.just(present).observeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation());
        // TrueFilter passes only true, so on a miss this Maybe completes empty and the concat
        // moves on to the download.
        MaybeFilterSingle cachedOnly = new MaybeFilterSingle<>(isCached, TrueFilter.INSTANCE);
        MaybeMap cached = new MaybeMap<>(cachedOnly, cachedFlag -> loadBitmap(this, key, (Boolean) cachedFlag));

        // Downloads and decodes the frame, storing the bitmap on success
        io.reactivex.rxjava3.core.Single frame = client.openVideoStream(cameraId).getVideoFrame(dpi, timeStamp, "").observeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation());
        // retry(3) allows up to four attempts in total. A null decode result counts as an error in
        // RxJava's map, so it is retried as well.
        io.reactivex.rxjava3.core.Single decoded = new io.reactivex.rxjava3.internal.operators.single.SingleMap<>(frame, FrameToBitmap.INSTANCE).retry(3);
        // Zero-width bitmaps are filtered out before doOnSuccess runs, so they are neither cached
        // nor emitted.
        io.reactivex.rxjava3.core.MaybeSource[] sources = {cached, new MaybeFilterSingle<>(decoded, NonEmptyBitmapFilter.INSTANCE)
                .doOnSuccess(bitmap -> storeBitmap(this, key, (Bitmap) bitmap))};

        // The concat subscribes to the download only after the cached Maybe completes empty, and
        // take(1) stops the chain after the first bitmap.
        io.reactivex.rxjava3.core.Flowable concat = new io.reactivex.rxjava3.internal.operators.maybe.MaybeConcatArray<>(sources).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        // With no default item, the result fails with NoSuchElementException when both sources end
        // empty, for example when every decode has zero width.
        FlowableSingleSingle single = new FlowableSingleSingle<>(concat.take(1), null);
        Intrinsics.checkNotNullExpressionValue(single, "concat(cached, downloade\u2026         .singleOrError()");
        return single;
    }

    /**
     * Static and given the cache explicitly so the doOnSuccess lambda can call it. Storing under
     * an existing key replaces the earlier bitmap.
     */
    public static void storeBitmap(BitmapCache cache, String key, Bitmap bitmap) {
        Map map = cache.bitmapCache;
        Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
        synchronized (map) {
            map.put(key, bitmap);
        }
    }

    /**
     * Returns null when the key is absent. fetchBitmap calls it only after the presence check has
     * passed.
     */
    public static Bitmap loadBitmap(BitmapCache cache, String key, Boolean isCached) {
        synchronized (cache.bitmapCache) {
            return (Bitmap) cache.bitmapCache.get(key);
        }
    }
}
