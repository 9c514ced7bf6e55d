/*
 * Function mapping a Camera to the API's live call for that camera's id, always with the fixed
 * arguments 480 and 15.
 */
package app.camera2;

import com.pelrafen.an3.api.intellect.IntellectApiTest;
import com.pelrafen.an3.model.Camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraLiveLambda extends Lambda implements Function1 {

    final IntellectApiTest api;

    CameraLiveLambda(IntellectApiTest api) {
        super(1);
        this.api = api;
    }

    @Override
    public Object invoke(Object obj) {
        Camera camera = (Camera) obj;
        Intrinsics.checkNotNullParameter(camera, "it");
        IntellectApiTest api = this.api;
        String id = camera.id;
        // Both the camera and its id are checked, so a camera with a null id throws here before
        // the API is called.
        Intrinsics.checkNotNullExpressionValue(id, "it.id");
        return api.live(id, 480, 15);
    }
}
