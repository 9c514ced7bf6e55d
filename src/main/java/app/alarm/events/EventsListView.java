package app.alarm.events;

import android.graphics.Point;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.EventKind;
import com.pelrafen.an3.utils.TimeRange;
import com.pelrafen.an3.utils.ViewModeIcons;

import java.util.List;

import app.format.EventTypeGroups;
import app.mvp.MvpView;

/**
 * An interface which describes possible actions with Events list View. Implementation of this
 * interface allows to control the UI for events list.
 */
public interface EventsListView extends MvpView {

    void setMediaType(ViewModeIcons.ViewType viewType, int position);

    void showEmptyState();

    void showLoadingState();

    EventTypeGroups getEventList();

    /**
     * Set event list which should be shown with this view.
     *
     * @param items - list of event
     */
    void setEventTypes(List<? extends EventTypeGroups.EventTypeItem> items);

    /**
     * Set cameras which should be shown with this View
     */
    void setCameras(List<? extends Camera> cameras);

    void setStartTime(long startTime);

    void setEndTime(long endTime);

    void setPlaybackTime(long time, boolean updateTimeline);

    void applyFilter(TimeRange timeRange);

    void setFilterEnabled(boolean value);

    void setEventKind(EventKind eventKind);

    void showEventMenu(Point point, AlarmEvent alarmEvent);

    /**
     * Show specific Event for playing.
     *
     * @param timeRange - time interval for playing
     * @param startTime - selected time
     * @param endTime   - end time for playing interval
     * @param cameraId  - initial camera id
     */
    void showEventDetails(TimeRange timeRange, long startTime, long endTime, String cameraId, String kinds);

    /**
     * Set back to false once the initial portion has loaded or has failed to load.
     */
    void setLoading(boolean value);

    /**
     * value is the size of the newly detected list of events.
     */
    void showNewEventsCount(int value);

    void hideLoading();

    void setRefreshing(boolean value);

    /**
     * Receives the controller itself rather than a status value.
     */
    void setEventStatus(EventListController eventListController);

    void setPageNumber(int number);
}
