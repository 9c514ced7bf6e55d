/*
 * Bundles four RxJava consumer roles for the map presenter in one class, with kind choosing the
 * role on each accept. Kind 0 takes a loaded action list, hides progress and shows the actions for
 * objectId. Kind 1 takes an error, hides progress and logs it with the id. Kind 2 forwards a
 * Boolean action result to MapPresenter2.onActionExecuted, and any other kind forwards a status
 * string to onObjectStatusLoaded.
 */
package app.map;

import app.presenter.BasePresenter;
import java.util.List;

public final class ActionsLoadCallback implements io.reactivex.rxjava3.functions.Consumer {

    public final int kind;
    public final MapPresenter2 owner;
    public final String objectId;

    /**
     * The two-argument form always sets kind 3, which reaches the default branch, so it builds the
     * status-loaded role.
     */
    public ActionsLoadCallback(String objectId, MapPresenter2 owner) {
        this.kind = 3;
        this.objectId = objectId;
        this.owner = owner;
    }

    /**
     * Any kind outside 0 to 2 behaves like the default status role.
     */
    public ActionsLoadCallback(MapPresenter2 owner, String objectId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.objectId = objectId;
    }

    // kind selects which presenter callback this instance stands for
    @Override
    public final void accept(Object object) {
        // The emitted object is cast per kind: List for 0, Throwable for 1, Boolean for 2, String
        // otherwise. A mismatched type throws ClassCastException.
        switch (this.kind) {
            case 0:
                BasePresenter basePresenter = this.owner;
                String id = this.objectId;
                List list = (List) object;
                MapView2 mapView = (MapView2) basePresenter.getView();
                if (mapView != null) {
                    mapView.hideProgress();
                }
                // The view is fetched and null-checked again, so a view that has detached skips
                // both steps without failing.
                MapView2 mapView2 = (MapView2) basePresenter.getView();
                if (mapView2 != null) {
                    mapView2.showActions(id, list);
                }
                timber.log.Timber.i("actions loaded");
                return;
            case 1:
                BasePresenter basePresenter2 = this.owner;
                String id2 = this.objectId;
                Throwable error = (Throwable) object;
                MapView2 mapView3 = (MapView2) basePresenter2.getView();
                if (mapView3 != null) {
                    mapView3.hideProgress();
                }
                timber.log.Timber.e(error, kotlin.jvm.internal.Intrinsics.stringPlus("error load actions for ", id2));
                return;
            case 2:
                MapPresenter2.onActionExecuted(this.owner, this.objectId, (Boolean) object);
                return;
            default:
                MapPresenter2.onObjectStatusLoaded(this.objectId, this.owner, (String) object);
                return;
        }
    }
}
