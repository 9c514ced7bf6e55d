/*
 * Function mapping a Camera to the API's play call for that camera's id. The window ends at
 * SystemClock2.now() and starts 30000 before it, and the fixed arguments are 480, 1.0 and 15.
 */
package app.camera2;

import com.pelrafen.an3.api.intellect.IntellectApiTest;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.intellect.IntellectDateTime;

import app.time.SystemClock2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraPlaybackLambda extends Lambda implements Function1 {

    final IntellectApiTest api;

    CameraPlaybackLambda(IntellectApiTest api) {
        super(1);
        this.api = api;
    }

    @Override
    public Object invoke(Object obj) {
        Camera camera = (Camera) obj;
        Intrinsics.checkNotNullParameter(camera, "it");
        // now() is read once here and once on the next line, so the span equals 30000 only if the
        // clock does not move between the reads. Example: now 100000 gives a start of 70000.
        IntellectDateTime start = new IntellectDateTime(SystemClock2.now() - 30000);
        IntellectDateTime end = new IntellectDateTime(SystemClock2.now());
        IntellectApiTest api = this.api;
        String id = camera.id;
        Intrinsics.checkNotNullExpressionValue(id, "it.id");
        return api.play(id, start, end, 480, 1.0d, 15);
    }
}
