/*
 * Receives events from the archive timeline, with positions as long values and intervals as
 * TimeInterval objects; implementations are registered through ArchivePresenter.addListener.
 */
package app.archive;

import com.pelrafen.an3.model.archive.TimeInterval;

public interface ArchiveListener {
    void onStop();
    void onRefresh();
    void onArchiveSelected(TimeInterval interval);
    void onZoomChanged(long position, int zoomIndex);
    void onPositionChanged(long position);
    void onRangeChanged(long minPosition, long maxPosition, long timePosition);
    void onPreviewInterval(TimeInterval interval);
}
