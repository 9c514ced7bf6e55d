package app.elverel;

import app.mvp.Presenter;

import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.Sorting;

/**
 * The presenter of the camera list (ElverelFragment); CamerasPresenter implements it. The default
 * methods carry the names the fragment calls over to the presenter's own names.
 */
public interface CamerasPresenterContract extends Presenter<CamerasView> {

    /** Drops the cached snapshots of the listed cameras and shows the list again. */
    void refreshSnapshots();

    /** The dewarp state of the tile at position; null unless a layout is selected. */
    DewarpState getDewarpState(int position);

    /** Filters the cameras by name, after 500 ms without a change. */
    void onSearchQueryChanged(String query);

    void selectGroup(Group group);

    void selectLayout(Layout layout);

    /** Drops the group or layout filter. */
    void clearFilter();

    void setAutoscrollInterval(AutoscrollInterval interval);

    /** Opens the camera shown at position. */
    void requestCameraAt(int position);

    /** Reconnects to the server and reloads its groups and layouts. */
    void reconnect2();

    void setSortingMode(Sorting.Cameras mode);

    default void setFilterText(String text) {
        onSearchQueryChanged(text);
    }

    default void clearFilters() {
        clearFilter();
    }

    default void reconnect() {
        reconnect2();
    }

    default void changeAutoscrollInterval(AutoscrollInterval interval) {
        setAutoscrollInterval(interval);
    }

    /** Without live video the tiles show snapshots: these are fetched anew. */
    default void restartVideo() {
        refreshSnapshots();
    }
}
