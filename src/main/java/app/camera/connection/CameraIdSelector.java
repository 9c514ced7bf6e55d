/*
 * RxJava mapping function that reads the id field of each Camera it receives. It is shared through
 * the single INSTANCE.
 */
package app.camera.connection;

import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Function;

public final class CameraIdSelector implements Function<Object, Object> {

    public static final CameraIdSelector INSTANCE = new CameraIdSelector();

    private CameraIdSelector() {
    }

    @Override
    public final Object apply(Object value) {
        // A value that is not a Camera fails this cast with ClassCastException.
        return ((Camera) value).id;
    }
}
