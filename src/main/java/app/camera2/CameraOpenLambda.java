/*
 * Function that null-checks a Camera and hands it to CameraProbe.archiveStream together with the
 * CameraProbe this function was built with, returning that call's result.
 */
package app.camera2;

import com.pelrafen.an3.model.Camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraOpenLambda extends Lambda implements Function1 {

    final CameraProbe host;

    CameraOpenLambda(CameraProbe host) {
        super(1);
        this.host = host;
    }

    @Override
    public Object invoke(Object obj) {
        Camera camera = (Camera) obj;
        Intrinsics.checkNotNullParameter(camera, "it");
        return CameraProbe.archiveStream(this.host, camera);
    }
}
