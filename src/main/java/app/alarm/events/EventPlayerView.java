/*
 * Contract for the presenter behind the events player screen, bound through Presenter to an
 * EventsListView. The pickers and timeline callbacks in this package drive it. CameraFilterAction
 * calls selectCamera, EventTypeFilterAction calls selectItem, EventKindFilterAction calls
 * setFilter, TimeChangeHandler calls seekTo and TimeSeekAction calls setVideoTime. EventTapAction
 * asks it for showEventPopup. A default overload and a static helper let callers leave out the
 * selection position, which then becomes 0.
 */
package app.alarm.events;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.axxonnext.EventKind;
import com.pelrafen.an3.utils.TimeRange;
import com.pelrafen.an3.utils.ViewModeIcons;

import app.mvp.Presenter;

public interface EventPlayerView extends Presenter<EventsListView> {

    void selectCamera(
            final String cameraId,
            final boolean selected
    );

    /**
     * Receives the id of the chosen event type item, as EventTypeFilterAction passes it, not a
     * list position.
     */
    void selectItem(
            final int selectedItem
    );

    void clearSelection();

    void stopPlayback();

    void seekTo(
            final long timestamp
    );

    void setVideoTime(
            final long timestamp
    );

    void setRange(
            final long start,
            final long end
    );

    void setKind(
            final EventKind kind
    );

    void setCount(
            final int count
    );

    void showLoading();

    void showMediaType(
            final ViewModeIcons.ViewType viewType,
            final int selectionPosition
    );

    void showPreview(
            final Bitmap preview
    );

    /**
     * point may be null; EventTapAction passes null when the tapped row has no item view.
     */
    void showEventPopup(final Point point, AlarmEvent alarmEvent);

    void hideContent();

    void setFilter(final TimeRange timeRange);

    /** The presenter's own names for setFilter, setVideoTime and stopPlayback's counterpart. */
    void setTimeRange(final TimeRange timeRange);

    void setBeginTime(final long timestamp);

    void hideLoadingContent();

    /** showMediaType with no tile size (the camera's events sheet). */
    default void showMediaType(final ViewModeIcons.ViewType viewType) {
        showMediaType(viewType, 0);
    }


    /**
     * Static helper that takes a flag mask: if bit value 2 is set in i, selectionPosition is
     * replaced by 0 before delegating, e.g. i = 2 turns position 5 into 0. obj is ignored.
     */
    final class PlayerViewDefaults {
        public static void showMediaType(
                EventPlayerView eventPlayerView,
                ViewModeIcons.ViewType viewType,
                int selectionPosition,
                int i,
                Object obj
        ) {
            if ((i & 2) != 0) {
                selectionPosition = 0;
            }
            eventPlayerView.showMediaType(viewType, selectionPosition);
        }
    }
}
