package app.media;

import android.util.Base64;

/** Base64 text of picture bytes, as the face server takes them. */
public final class MediaEncoder {
    private MediaEncoder() {
    }

    public static String toBase64(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
