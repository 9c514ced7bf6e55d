package app.elverel;

import java.util.List;

import app.mvp.MvpView;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.CamerasContainer;
import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.Layout;

/**
 * The camera list screen as CamerasPresenter drives it; ElverelFragment implements it. The default
 * methods carry the names the presenter and its consumers call over to the screen's own names.
 */
public interface CamerasView extends MvpView {

    void showCameras(List<Camera> cameras);

    void showGroups(List<? extends Group> items);

    void showLayouts(List<Layout> items);

    /** No group or layout is selected any more. */
    void resetFilters();

    /** The group or layout the cameras are filtered by. */
    void showCamerasContainer(CamerasContainer container);

    void setAutoscrollInterval(AutoscrollInterval interval);

    void showErrorMessage(String message);

    default void clear() {
        resetFilters();
    }

    default void showFilter(CamerasContainer container) {
        showCamerasContainer(container);
    }

    default void showAutoscrollInterval(AutoscrollInterval interval) {
        setAutoscrollInterval(interval);
    }

    @SuppressWarnings("unchecked")
    default void showList(List list) {
        showCameras((List<Camera>) list);
    }
}
