/*
 * RxJava mapping function that turns each Camera into its id. ConnectionPresenter.gotoCamera uses
 * it before testing whether the requested id is among the server's cameras.
 */
package app.camera.connection;

import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Function;

public final class CameraIdExtractor implements Function<Object, Object> {

    public static final CameraIdExtractor INSTANCE = new CameraIdExtractor();

    private CameraIdExtractor() {
    }

    @Override
    public final Object apply(Object value) {
        // A value that is not a Camera fails this cast with ClassCastException.
        return ((Camera) value).id;
    }
}
