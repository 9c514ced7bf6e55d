package app.camera2;

import kotlin.jvm.internal.Intrinsics;

public final class CameraItemPassThrough implements L6.c_2 {

    public static final CameraItemPassThrough INSTANCE = new CameraItemPassThrough();

    private CameraItemPassThrough() {
    }

    @Override
    public final Object a(Object obj, Object obj2) {
        // Returns the second argument unchanged; the first is never read.
        CameraGroup group = (CameraGroup) obj2;
        Intrinsics.e(group, "item");
        return group;
    }
}
