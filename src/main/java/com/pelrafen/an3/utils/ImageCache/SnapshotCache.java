package com.pelrafen.an3.utils.ImageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The last snapshot of each camera, alarm event and push event, kept in memory and as a JPEG file
 * under the app's cache directory, so a snapshot survives a restart. A camera's key comes from
 * makeKey; events use their own id text as key. The age of an entry is the time it was put.
 */
public class SnapshotCache {

    private static final int JPEG_QUALITY = 90;

    private final File dir;
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public SnapshotCache(Context context) {
        this.dir = new File(context.getCacheDir(), "snapshots");
    }

    /**
     * The key of a camera's snapshot on one server, e.g. 3 and "hosts/Server1/DeviceIpint.1" give
     * "3:hosts/Server1/DeviceIpint.1".
     */
    public String makeKey(long serverId, String cameraId) {
        return serverId + ":" + cameraId;
    }

    /**
     * Stores the bitmap under key, replacing what was there. A null bitmap is ignored.
     */
    public synchronized void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        bitmaps.put(key, bitmap);
        File file = fileOf(key);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Timber.w("snapshot cache dir not created: %s", dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            Timber.w(e, "snapshot not saved: %s", key);
        }
    }

    /**
     * The stored snapshot, or null when there is none.
     */
    public synchronized Bitmap get(String key) {
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap == null) {
            File file = fileOf(key);
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    bitmaps.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * The stored snapshot if it was put no longer than maxAge ago, else null.
     */
    public synchronized Bitmap getRecent(String key, long maxAge, TimeUnit unit) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        long age = System.currentTimeMillis() - file.lastModified();
        return age <= unit.toMillis(maxAge) ? get(key) : null;
    }

    public synchronized boolean contains(String key) {
        return bitmaps.containsKey(key) || fileOf(key).isFile();
    }

    /**
     * Forgets the snapshot, so the next lookup misses and a fresh one is fetched.
     */
    public synchronized void invalidate(String key) {
        bitmaps.remove(key);
        File file = fileOf(key);
        if (file.exists() && !file.delete()) {
            Timber.w("snapshot not deleted: %s", key);
        }
    }

    private File fileOf(String key) {
        // Keys hold slashes and colons and may be long, so the file is named by the key's SHA-1.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.append(".jpg").toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
