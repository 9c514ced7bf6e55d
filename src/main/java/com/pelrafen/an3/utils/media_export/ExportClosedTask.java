/*
 * Shared RxJava Action that only logs an info line; MediaExporter.cancel runs it when the export
 * finish request completes.
 */
package com.pelrafen.an3.utils.media_export;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Action;

public final class ExportClosedTask implements Action {

    public static final ExportClosedTask instance = new ExportClosedTask();

    @Override
    public final void run() {
        Timber.i("export closed");
    }

    private ExportClosedTask() {}
}
