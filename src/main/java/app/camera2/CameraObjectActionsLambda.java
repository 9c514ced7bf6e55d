/*
 * Function mapping a Camera to the API's objectActions result for that camera's id.
 */
package app.camera2;

import com.pelrafen.an3.api.intellect.IntellectApiTest;
import com.pelrafen.an3.model.Camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraObjectActionsLambda extends Lambda implements Function1 {

    final IntellectApiTest api;

    CameraObjectActionsLambda(IntellectApiTest api) {
        super(1);
        this.api = api;
    }

    @Override
    public Object invoke(Object obj) {
        Camera camera = (Camera) obj;
        // Only the camera is null-checked, and its id reaches the API unchecked.
        Intrinsics.checkNotNullParameter(camera, "it");
        return this.api.objectActions(camera.id);
    }
}
