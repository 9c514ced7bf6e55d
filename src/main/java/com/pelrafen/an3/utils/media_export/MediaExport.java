/*
 * Declares a cancellable media export and its vocabulary: output formats, media kinds, error
 * kinds, and a listener. The listener is told when the export starts, of progress in percent, of
 * success with the result Uri, or of an error with a message.
 */
package com.pelrafen.an3.utils.media_export;

import android.net.Uri;

public interface MediaExport {

    void cancel();

    enum ExportFormat {
        mp4,
        avi,
        mkv,
        jpg,
        pdf
    }

    enum ExportError {
        ERROR_CANT_START,
        ERROR_NO_PERMISSION,
        ERROR_MIDDLE_WAY,
        ERROR_NO_RESULT,
        ERROR_DOWNLOAD
    }

    interface ExportListener {

        void onStart();

        void onSuccess(Uri uri);

        void onError(ExportError error, String message);

        void onProgress(int percent);

        final class DefaultImpls {
            // Calls onError with an empty message when the message argument was left to its default
            public static void onError$default(ExportListener listener, MediaExport.ExportError error, String message, int mask, Object marker) {
                listener.onError(error, (mask & 2) != 0 ? "" : message);
            }
        }
    }

    enum MediaKind {
        VIDEO,
        IMAGE
    }
}
