/*
 * Rx Function mapping a Camera to its name field, shared through INSTANCE; any other argument type
 * fails the cast.
 */
package app.camerastate;

import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Function;

public final class CameraNameExtractor implements Function {

    public static final CameraNameExtractor INSTANCE = new CameraNameExtractor();

    private CameraNameExtractor() {
    }

    @Override
    public Object apply(Object obj) {
        Camera it = (Camera) obj;
        return it.name;
    }
}
