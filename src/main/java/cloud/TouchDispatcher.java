/*
 * Touch listener that forwards each event to a static handler of its target, chosen by
 * constructor: a CloudActivity's sheet collapse, a FaceScannerFragment's preview touch, or a
 * PtzControlsView's point zoom. The handler's boolean becomes onTouch's result, so the handler
 * decides whether the event is consumed.
 */
package cloud;

import android.view.MotionEvent;
import android.view.View;

import app.face.search.FaceScannerFragment;

import com.pelrafen.an3.screens.cloud_login.CloudActivity;

import ptz.control.PtzControlsView;

public final class TouchDispatcher implements View.OnTouchListener {

    public TouchDispatcher(CloudActivity collapsePanel) {
        this.kind = 0;
        this.target = collapsePanel;
    }

    public TouchDispatcher(FaceScannerFragment presenter) {
        this.kind = 1;
        this.target = presenter;
    }

    public TouchDispatcher(PtzControlsView pointZoomSet) {
        this.kind = 2;
        this.target = pointZoomSet;
    }

    public final int kind;

    public final Object target;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Kinds other than 0 and 1 go to the PTZ handler, so any new kind needs its own case
        // placed before default.
        switch (kind) {
            case 0:
                return CloudActivity.collapseSheetOnTouch((CloudActivity) target, v, event);
            case 1:
                return FaceScannerFragment.onPreviewTouched((FaceScannerFragment) target, v, event);
            default:
                return PtzControlsView.onTouchPointZoom((PtzControlsView) target, v, event);
        }
    }
}
