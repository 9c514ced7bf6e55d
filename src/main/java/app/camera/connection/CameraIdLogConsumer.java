/*
 * RxJava consumer that logs a warning naming the camera id it receives. The value must be a String
 * or null; a null id is logged as the text "null".
 */
package app.camera.connection;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class CameraIdLogConsumer implements Consumer<Object> {

    public static final CameraIdLogConsumer INSTANCE = new CameraIdLogConsumer();

    private CameraIdLogConsumer() {
    }

    @Override
    public final void accept(Object value) {
        String cameraId = (String) value;
        Timber.w("cameraId fixed to " + cameraId);
    }
}
