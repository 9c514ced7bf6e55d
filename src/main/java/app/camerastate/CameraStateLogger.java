/*
 * Rx error Consumer that logs the received Throwable through Timber at error level, with the
 * message chosen by kind: 0 for info loading, any other value for camera state loading.
 */
package app.camerastate;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;

public final class CameraStateLogger implements Consumer {

    public static final CameraStateLogger INFO = new CameraStateLogger(0);
    public static final CameraStateLogger CAMERAS_STATE = new CameraStateLogger(1);

    public final int kind;

    public CameraStateLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {

        switch (kind) {
            case 0: {
                Throwable it = (Throwable) o;

                Timber.e((Throwable) o, "info not loaded");
                return;
            }

            // Every kind other than 0 lands here, not only the value 1 used by CAMERAS_STATE.
            default: {
                Throwable it = (Throwable) o;

                Timber.e((Throwable) o, "error loading cameras state");
            }
        }
    }
}
