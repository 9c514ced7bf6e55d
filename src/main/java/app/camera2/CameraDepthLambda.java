/*
 * Function that takes a Camera and returns whatever the API's depth call gives for that camera's
 * id.
 */
package app.camera2;

import com.pelrafen.an3.api.intellect.IntellectApiTest;
import com.pelrafen.an3.model.Camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraDepthLambda extends Lambda implements Function1 {

    final IntellectApiTest api;

    CameraDepthLambda(IntellectApiTest api) {
        super(1);
        this.api = api;
    }

    @Override
    public Object invoke(Object obj) {
        Camera camera = (Camera) obj;
        // A null camera throws here. The id itself goes to the API without a null check.
        Intrinsics.checkNotNullParameter(camera, "it");
        return this.api.depth(camera.id);
    }
}
