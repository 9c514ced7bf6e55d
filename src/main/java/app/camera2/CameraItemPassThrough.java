/*
 * Stateless RxJava BiFunction shared through INSTANCE. It ignores its first argument and returns
 * the second as a CameraGroup, throwing if that is null.
 */
package app.camera2;

import kotlin.jvm.internal.Intrinsics;

public final class CameraItemPassThrough implements io.reactivex.rxjava3.functions.BiFunction {

    public static final CameraItemPassThrough INSTANCE = new CameraItemPassThrough();

    private CameraItemPassThrough() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        CameraGroup group = (CameraGroup) obj2;
        Intrinsics.checkNotNullParameter(group, "item");
        return group;
    }
}
