/*
 * An RxJava function that maps a Camera to its id field, shared as one stateless instance.
 */
package app.format;

import com.pelrafen.an3.model.Camera;

public final class CameraIdExtractor implements io.reactivex.rxjava3.functions.Function {
    public static final CameraIdExtractor INSTANCE = new CameraIdExtractor();

    @Override
    public final Object apply(Object obj) {
        Camera it = (Camera) obj;
        return it.id;
    }

    private CameraIdExtractor() {}
}
