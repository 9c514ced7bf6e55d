/*
 * Commands that ConnectionPresenter implements on top of the base presenter: jump to a camera from
 * a notification, restore a stored connection, and disconnect.
 */
package app.camera.connection;

import app.mvp.Presenter;

public interface PresenterContract extends Presenter<ConnectionView2> {
    void gotoCamera(long notificationId, String cameraId, long timestamp);

    void restoreConnection(long connectionId);

    void disconnect();
}
