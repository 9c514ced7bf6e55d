/*
 * Runs as a doOnSuccess hook on each polled export status. A reported state of 3 or 4 becomes a
 * NetworkErrorException whose message joins the state and the server's error text, so the status
 * Single errors instead of succeeding.
 */
package com.pelrafen.an3.utils.media_export;

import android.accounts.NetworkErrorException;

import com.pelrafen.an3.model.axxonnext.MediaExportStatus;

import io.reactivex.rxjava3.functions.Consumer;

/** Fails the status stream when the export reports state 3 or 4. */
public final class ExportStatusChecker implements Consumer {

    public static final ExportStatusChecker instance = new ExportStatusChecker();

    @Override
    public final void accept(Object value) throws NetworkErrorException {

        MediaExportStatus mediaExportStatus = (MediaExportStatus) value;
        Integer state = mediaExportStatus.state;
        // A null state passes both checks, and the status goes through unchanged.
        if (state != null && state == 3) {
            throw new NetworkErrorException(mediaExportStatus.state + ": " + mediaExportStatus.error);
        }
        Integer secondState = mediaExportStatus.state;
        if (secondState != null && secondState == 4) {
            throw new NetworkErrorException(mediaExportStatus.state + ": " + mediaExportStatus.error);
        }
    }

    private ExportStatusChecker() {}
}
