/*
 * View contract through which a presenter hands over a CameraGroup to show.
 */
package app.camera2;

import app.mvp.MvpView;

public interface CameraGroupView extends MvpView  {
    void showCameraGroup(CameraGroup group);
}
