/*
 * Stateless RxJava predicate shared through INSTANCE that passes a CameraGroup only when its
 * camera list is empty.
 */
package app.camera2;

public final class EmptyCameraGroupFilter implements io.reactivex.rxjava3.functions.Predicate {

    public static final EmptyCameraGroupFilter INSTANCE = new EmptyCameraGroupFilter();

    private EmptyCameraGroupFilter() {
    }

    @Override
    public final boolean test(Object obj) {
        return ((CameraGroup) obj).getCameras().isEmpty();
    }
}
