/*
 * Function mapping a Camera to the API's snapshot call for that camera's id.
 */
package app.camera2;

import com.pelrafen.an3.api.intellect.IntellectApiTest;
import com.pelrafen.an3.model.Camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraSnapshotLambda extends Lambda implements Function1 {

    final IntellectApiTest api;

    CameraSnapshotLambda(IntellectApiTest api) {
        super(1);
        this.api = api;
    }

    @Override
    public Object invoke(Object obj) {
        Camera camera = (Camera) obj;
        Intrinsics.checkNotNullParameter(camera, "it");
        IntellectApiTest api = this.api;
        String id = camera.id;
        // Besides the check on the camera itself, a null id throws here before the API is called.
        Intrinsics.checkNotNullExpressionValue(id, "it.id");
        return api.snapshot(id);
    }
}
