/*
 * Stateless RxJava predicate, shared through INSTANCE, that keeps only activated cameras; it tests
 * exactly the same flag as ActivatedCameraFilter.
 */
package app.alarm.events;

import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Predicate;

public final class ActivatedCameraPredicate implements Predicate {
    public static final ActivatedCameraPredicate INSTANCE = new ActivatedCameraPredicate();

    private ActivatedCameraPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // Any item that is not a Camera fails this cast.
        return ((Camera) obj).isActivated;
    }
}
