/*
 * Callback for a chosen camera. The nested helper calls onCameraClick with null, ignoring its
 * camera, mask and marker arguments.
 */
package app.camera2;

import com.pelrafen.an3.model.Camera;

public interface CameraListener {
    void onCameraClick(Camera camera);

    final class CameraListenerDefaults {

        public static void onCameraClick$default(CameraListener listener, Camera camera, int mask, Object marker) {
            listener.onCameraClick(null);
        }
    }
}
