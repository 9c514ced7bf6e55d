/*
 * Contract for the presenter behind the archive timeline. It binds to an ArchiveView through the
 * Presenter base and exposes position, interval, zoom, seeking and loading controls, along with
 * listener registration. The startExport default has no export logic of its own and simply shows
 * the given interval.
 */
package app.archive;

import com.pelrafen.an3.model.archive.TimeInterval;

import app.mvp.Presenter;

public interface ArchivePresenter extends Presenter<ArchiveView> {
    long getPosition();
    void refreshView();
    void setInterval(TimeInterval interval);
    void previousInterval();
    void nextInterval();
    void setZoomIndex(int zoomIndex);

    void showInterval(TimeInterval interval);

    void setPosition(long position);

    void setTimelineEnabled(boolean enabled);

    void previewInterval (TimeInterval interval);

    void addListener(ArchiveListener listener);

    void reset();

    void seekTo(long time);

    void zoomIn();

    void scrollToTime(long time);

    void showLoading();

    void hideLoading();

    void showEndTime(String date, String time);

    void showStartTime( String date, String time);

    // The timeline's export button (TimelineView): export of the selected interval.
    default void startExport(TimeInterval interval) { showInterval(interval); }



}
