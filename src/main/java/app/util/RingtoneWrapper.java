/*
 * Wraps a ringtone Uri so callers can read its display title, check whether its content can be
 * queried, and stop playback. getTitle loads the Ringtone lazily through RingtoneManager on the
 * voice-call stream and probes the Uri. It falls back to a localized unknown title when the load
 * or the probe fails. The nested helper first resolves settings-authority Uris to the actual
 * default ringtone Uri, then queries the content resolver for just the id column. tryPeek turns
 * any RuntimeException from that probe into false.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public final class RingtoneWrapper {

    public static final RingtoneHelper HELPER = new RingtoneHelper(null);

    private static final String[] ID_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID
    };

    private final Context context;

    private final Uri uri;

    /**
     * Set on the first getTitle call that gets a Ringtone back and kept after that. While it is
     * null, each getTitle call tries loading again, and stop does nothing.
     */
    private Ringtone ringtone;

    public RingtoneWrapper(Context context, Uri uri, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.context = context;
        this.uri = uri;
    }

    public final String getTitle() {
        UnknownTitle fallback = new UnknownTitle();

        if (ringtone == null) {

            Ringtone tmp = RingtoneManager.getRingtone(context, uri);
            if (tmp != null) {
                tmp.setStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            ringtone = tmp;

        }

        String title = null;

        if (ringtone != null) {
            try {
                if (uri != null) {
                    // The probe runs before the title lookup, so a Uri that cannot be queried
                    // throws here and getTitle returns the fallback title.
                    HELPER.peekUri(context, uri);
                }
                title = ringtone.getTitle(context);
            } catch (RuntimeException e) {
                title = fallback.invoke();
            }
        } else {
            title = fallback.invoke();
        }

        return title;
    }

    public final boolean isPlayable() {
        // A null Uri counts as playable, because tryPeek skips the probe in that case.
        return HELPER.tryPeek(context, uri);
    }

    public final void stop() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    // Logs the failure and returns the localized "unknown" title.
    private final class UnknownTitle {

        String invoke() {
            Log.w("t", "Cannot get title of ringtone at " + uri + '.');
            // R.string.ringtone_unknown
            return context.getString(2131887064);
        }
    }

    public static final class RingtoneHelper {

        public RingtoneHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        private final void peekUri(Context context, Uri uri) {
            // A settings Uri names a default ringtone type. The recursion follows it to the actual
            // ringtone Uri and stops quietly when none is set.
            if ("settings".equals(uri.getAuthority())) {
                int type = RingtoneManager.getDefaultType(uri);
                Uri reference = RingtoneManager.getActualDefaultRingtoneUri(context, type);
                if (reference != null) {
                    peekUri(context, reference);
                }
            } else {
                Cursor cursor = context.getContentResolver().query(uri, ID_PROJECTION, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        public final boolean tryPeek(Context context, Uri uri) {

            if (uri != null) {
                try {
                    peekUri(context, uri);
                } catch (RuntimeException e) {
                    return false;
                }
            }

            return true;
        }
    }
}
