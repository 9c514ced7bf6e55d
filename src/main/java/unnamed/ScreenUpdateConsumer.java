/*
 * Routes items from the camera-screen streams to the cameras presenter, with the kind set at
 * construction choosing the callback. The callbacks handle camera id lists, group and layout
 * lists, reconnection flags, a camera whose snapshot is invalidated, and changed camera lists.
 * Kind 1 bypasses the presenter's callbacks and shows the list directly on its view.
 */
package unnamed;

import com.pelrafen.an3.model.Camera;

import java.util.List;

import app.elverel.CamerasView;

import app.presenter.BasePresenter;

import io.reactivex.rxjava3.functions.Consumer;

public final class ScreenUpdateConsumer implements Consumer {
    // selects which presenter callback this instance forwards to
    public final int kind;
    public final CamerasPresenter presenter;

    public ScreenUpdateConsumer(CamerasPresenter camerasPresenter, int kind) {
        this.kind = kind;
        this.presenter = camerasPresenter;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                CamerasPresenter.updateCameraIds(this.presenter, (List) obj);
                return;
            case 1:
                BasePresenter basePresenter = this.presenter;
                List list = (List) obj;
                // The view is cast to CamerasView, so the presenter must be attached to that kind
                // of view.
                CamerasView camerasView = (CamerasView) basePresenter.getView();
                // getView can return null, and then the list is dropped without being shown.
                if (camerasView != null) {
                    camerasView.showList(list);
                    return;
                }
                return;
            case 2:
                CamerasPresenter.onGroupsLoaded(this.presenter, (List) obj);
                return;
            case 3:
                CamerasPresenter.onLayoutsLoaded(this.presenter, (List) obj);
                return;
            case 4:
                CamerasPresenter.onReconnected(this.presenter, (Boolean) obj);
                return;
            case 5:
                CamerasPresenter.invalidateSnapshot(this.presenter, (Camera) obj);
                return;
            // Any kind above 5 lands here and treats the item as a changed camera list.
            default:
                CamerasPresenter.onCamerasChanged(this.presenter, (List) obj);
                return;
        }
    }
}
