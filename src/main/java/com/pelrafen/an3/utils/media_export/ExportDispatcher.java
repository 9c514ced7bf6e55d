/*
 * Adapts MediaExporter's static callbacks to the RxJava Consumer type, so one class can serve as
 * every subscribe hook, success handler and error handler in the export chains. The index fixed at
 * construction picks the handler that gets the value, and the value is cast to the type that
 * handler expects.
 */
package com.pelrafen.an3.utils.media_export;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

/** Routes each callback to the MediaExporter handler selected by its index. */
public final class ExportDispatcher implements Consumer {

    /**
     * MediaExporter sets this: 0, 4 and 6 expect a Disposable, 1 expects a String id, and 2, 3, 5
     * and any index above 6 expect a Throwable.
     */
    public final int index;

    public final MediaExporter exporter;

    public ExportDispatcher(MediaExporter exporter, int index) {
        this.index = index;
        this.exporter = exporter;
    }

    @Override
    public final void accept(Object value) {

        // A value of the wrong type for the index fails with ClassCastException at the cast.
        switch (this.index) {
            case 0:
                MediaExporter.addExportDisposable(this.exporter, (Disposable) value);
                return;
            case 1:
                MediaExporter.onExportIdReceived(this.exporter, (String) value);
                return;
            case 2:
                MediaExporter.onStartFailure(this.exporter, (Throwable) value);
                return;
            case 3:
                MediaExporter.reportStartFailure(this.exporter, (Throwable) value);
                return;
            case 4:
                MediaExporter.addPollingDisposable(this.exporter, (Disposable) value);
                return;
            case 5:
                MediaExporter.onResultError(this.exporter, (Throwable) value);
                return;
            case 6:
                MediaExporter.addResultDisposable(this.exporter, (Disposable) value);
                return;
            default:
                MediaExporter.onDownloadError(this.exporter, (Throwable) value);
                return;
        }
    }
}
