/*
 * Stateless RxJava Consumer shared through INSTANCE. It takes a CameraGroup and, when the group
 * has a listener, reports a click with a null camera through the defaults helper.
 */
package app.camera2;

public final class CameraListenerConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public static final CameraListenerConsumer INSTANCE = new CameraListenerConsumer();

    private CameraListenerConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        CameraListener listener = ((CameraGroup) obj).getListener();
        if (listener != null) {
            CameraListener.CameraListenerDefaults.onCameraClick$default(listener, null, 1, null);
        }
    }
}
