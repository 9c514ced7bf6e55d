/*
 * Provides two shared RxJava predicates chosen by kind. One keeps only non-empty lists, and the
 * other keeps only cameras whose activated flag is set.
 */
package unnamed;

import com.pelrafen.an3.model.Camera;

import java.util.List;

import io.reactivex.rxjava3.functions.Predicate;

public final class ListAndCameraFilter implements Predicate {
    public static final ListAndCameraFilter nonEmptyList = new ListAndCameraFilter(0);
    public static final ListAndCameraFilter activatedCamera = new ListAndCameraFilter(1);
    // 0: passes non-empty lists, otherwise: passes activated cameras
    public final int kind;

    public ListAndCameraFilter(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                return !list.isEmpty();
            default:
                // Every kind other than 0 reaches this branch, so any such kind treats the item as
                // a Camera.
                return ((Camera) obj).isActivated;
        }
    }
}
