package app.format;

import app.archive.ArchiveView;

import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.model.archive.TimeInterval;

import java.util.List;

/**
 * The timeline of a screen that shows none (a camera tile): it ignores every call and keeps only
 * the time and scale it was given.
 */
public class NoOpArchiveListener implements ArchiveView {

    private long currentTime;
    private TimeScale timeUnit;

    @Override
    public void setIntervals(List<? extends TimeInterval> intervals) {
    }

    @Override
    public void setTimeUnit(TimeScale mode) {
        timeUnit = mode;
    }

    @Override
    public void setCurrentTime(long time) {
        currentTime = time;
    }

    @Override
    public long getPixelDuration() {
        return currentTime;
    }

    @Override
    public void showInterval(TimeInterval interval) {
    }

    @Override
    public void showSelection(TimeInterval interval) {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void hideIntervals() {
    }

    @Override
    public void showPreviewInterval(TimeInterval interval) {
    }

    @Override
    public void showArchiveInterval(TimeInterval interval) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public TimeScale getTimeUnit() {
        return timeUnit;
    }
}
