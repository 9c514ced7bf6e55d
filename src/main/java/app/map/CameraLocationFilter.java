/*
 * Stateless predicate, shared through INSTANCE, that lets a camera through a stream only when its
 * location validates.
 */
package app.map;

import com.pelrafen.an3.model.Camera;

public final class CameraLocationFilter implements io.reactivex.rxjava3.functions.Predicate<Camera> {
    public static final CameraLocationFilter INSTANCE = new CameraLocationFilter();

    private CameraLocationFilter() {
    }

    @Override
    public final boolean test(Camera camera) {
        return camera.location.validate();
    }
}
