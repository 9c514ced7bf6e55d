/*
 * Presenter for a CameraGroupView that adds a refresh request.
 */
package app.camera2;

import app.mvp.Presenter;

public interface CameraView extends Presenter<CameraGroupView>  {
    void refresh();
}
