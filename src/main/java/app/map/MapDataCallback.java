/*
 * Single consumer class covering twelve map-presenter callbacks, chosen by kind at construction.
 * Kinds 2, 3, 5 and 10 forward cameras, plans, states and refresh ticks to static MapPresenter2
 * methods. Kinds 0 and 1 update the view directly, and the remaining kinds handle errors by
 * logging and resetting the view. Every view access goes through getView() and is skipped on null,
 * so a callback arriving after the view detaches does no view work.
 */
package app.map;

import app.presenter.BasePresenter;
import java.util.List;
import java.util.Map;
import timber.log.Timber;

public final class MapDataCallback implements io.reactivex.rxjava3.functions.Consumer {

    public final int kind;
    public final MapPresenter2 owner;

    public MapDataCallback(MapPresenter2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // kind selects which presenter callback this instance stands for
    @Override
    public final void accept(Object object) {
        // The emitted object must match the kind's cast, for example Map for kinds 1 and 5 and
        // Long for kind 10, or a ClassCastException is thrown inside the Rx callback.
        switch (this.kind) {
            case 0:
                BasePresenter basePresenter = this.owner;
                List list = (List) object;
                MapView2 mapView = (MapView2) basePresenter.getView();
                if (mapView != null) {
                    // An empty list turns interaction off and a list with at least one entry turns
                    // it on, for example a list of 3 gives setInteractive(true).
                    mapView.setInteractive(!list.isEmpty());
                    return;
                }
                return;
            case 1:
                BasePresenter basePresenter2 = this.owner;
                Map map2 = (Map) object;
                // The count is logged even when the view is gone, so the log still records a load
                // that arrives after detach.
                Timber.i(kotlin.jvm.internal.Intrinsics.stringPlus("camera states loaded: ", Integer.valueOf(map2.size())));
                MapView2 mapView2 = (MapView2) basePresenter2.getView();
                if (mapView2 != null) {
                    mapView2.showCameraStates(map2);
                    return;
                }
                return;
            case 2:
                MapPresenter2.onCamerasLoaded(this.owner, (List) object);
                return;
            case 3:
                MapPresenter2.onPlansLoaded(this.owner, (List) object);
                return;
            case 4:
                BasePresenter basePresenter3 = this.owner;
                Throwable error = (Throwable) object;
                // Kind 4 logs before touching the view, so the error is recorded even when no view
                // is attached.
                Timber.e(error, "error load floor plan");
                MapView2 mapView3 = (MapView2) basePresenter3.getView();
                if (mapView3 != null) {
                    mapView3.hideProgress();
                    return;
                }
                return;
            case 5:
                MapPresenter2.onStatesLoaded(this.owner, (Map) object);
                return;
            case 6:
                BasePresenter basePresenter4 = this.owner;
                Throwable error2 = (Throwable) object;
                MapView2 mapView4 = (MapView2) basePresenter4.getView();
                if (mapView4 != null) {
                    mapView4.hideProgress();
                }
                Timber.e(error2, "error status loading");
                return;
            case 7:
                BasePresenter basePresenter5 = this.owner;
                // Kind 7 receives an error but does not log it; it only drops the current
                // selection.
                Throwable error3 = (Throwable) object;
                MapView2 mapView5 = (MapView2) basePresenter5.getView();
                if (mapView5 != null) {
                    mapView5.clearSelection();
                    return;
                }
                return;
            case 8:
                BasePresenter basePresenter6 = this.owner;
                Throwable error4 = (Throwable) object;
                MapView2 mapView6 = (MapView2) basePresenter6.getView();
                if (mapView6 != null) {
                    mapView6.hideProgress();
                }
                Timber.e(error4, "error image loading");
                return;
            case 9:
                BasePresenter basePresenter7 = this.owner;
                Throwable error5 = (Throwable) object;
                MapView2 mapView7 = (MapView2) basePresenter7.getView();
                if (mapView7 != null) {
                    // Markers are cleared before progress is hidden, and the view is fetched again
                    // before each step.
                    mapView7.clearMarkers();
                }
                MapView2 mapView8 = (MapView2) basePresenter7.getView();
                if (mapView8 != null) {
                    mapView8.hideProgress();
                }
                Timber.e(error5, "error execute action");
                return;
            case 10:
                MapPresenter2.onRefreshTick(this.owner, (Long) object);
                return;
            default:
                // Any kind above 10 lands here and behaves exactly like kind 6, with the same log
                // message.
                BasePresenter basePresenter8 = this.owner;
                Throwable error6 = (Throwable) object;
                MapView2 mapView9 = (MapView2) basePresenter8.getView();
                if (mapView9 != null) {
                    mapView9.hideProgress();
                }
                Timber.e(error6, "error status loading");
                return;
        }
    }
}
