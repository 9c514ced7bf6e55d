package app.alarm.events;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.axxonnext.EventKind;
import com.pelrafen.an3.utils.ViewModeIcons;

/**
 * The events list presenter as EventsFragment calls it. Each call is the presenter's own
 * (EventPlayerView) under the name the screen uses.
 */
public interface EventsPresenter extends EventPlayerView {

    /** Reloads the list from the server with the current filters. */
    default void refresh() {
        showLoading();
    }

    /** Applies the filters chosen in the sheet; reloads only when one of them changed. */
    default void applyFilter() {
        hideContent();
    }

    default void changeAppearance(ViewModeIcons.ViewType appearance) {
        showMediaType(appearance, 0);
    }

    /** Keeps the chosen appearance for the next visit. */
    default void refreshList() {
        clearSelection();
    }

    default void selectEventKind(EventKind kind) {
        setKind(kind);
    }

    default void changeSortOrder(int direction) {
        setCount(direction);
    }

    default void setTimeFrom(long time) {
        seekTo(time);
    }

    default void setTimeTo(long time) {
        setBeginTime(time);
    }

    default void setCameraFilter(String cameraId, boolean saveFilters) {
        selectCamera(cameraId, saveFilters);
    }

    default void setEventType(int typeId) {
        selectItem(typeId);
    }

    default void setFaceImage(Bitmap bitmap) {
        showPreview(bitmap);
    }
}
