/*
 * Operations the archive presenter calls on its screen. They draw intervals, selection and
 * previews on the timeline, set the time unit and current time, and switch between the empty,
 * retry and error states.
 */
package app.archive;

import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.model.archive.TimeInterval;

import app.mvp.MvpView;

import java.util.List;

public interface ArchiveView extends MvpView {
    void setIntervals(List<? extends TimeInterval> intervals);
    void setTimeUnit(TimeScale mode);
    void setCurrentTime(long time);
    /** The time one pixel of the timeline stands for, in milliseconds. */
    long getPixelDuration();
    void showInterval(TimeInterval interval);
    void showSelection(TimeInterval interval);
    void clearSelection();

    void hideIntervals();

    void showPreviewInterval(TimeInterval interval);
    void showArchiveInterval(TimeInterval interval);

    void showEmpty();
    void hideError();
    void showRetry();

    TimeScale getTimeUnit();

}
