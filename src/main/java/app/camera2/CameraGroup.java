/*
 * Holds a group's id, its camera list and two optional callbacks, a CameraListener and a
 * CameraObserver, which are set and read through plain accessors. Both constructors reject a null
 * id or a null list after choosing the list.
 */
package app.camera2;

import com.pelrafen.an3.model.Camera;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public class CameraGroup {
    private CameraObserver adapter;

    private final List<Camera> cameras;
    private final String id;
    private CameraListener listener;

    public CameraGroup(String id2, List<? extends Camera> cameras2) {
        Intrinsics.checkNotNullParameter(id2, "id");
        Intrinsics.checkNotNullParameter(cameras2, "cameras");
        this.id = id2;
        // The list reference is stored as given, only cast, so later changes made through the
        // caller's reference show up in getCameras.
        this.cameras = (List<Camera>) cameras2;
    }

    public final List<Camera> getCameras() {
        return this.cameras;
    }

    public final String getId() {
        return this.id;
    }

    public final CameraListener getListener() {
        return this.listener;
    }

    public final void setAdapter(CameraObserver cameraObserver) {
        this.adapter = cameraObserver;
    }

    public final void setListener(CameraListener cameraListener) {
        this.listener = cameraListener;
    }

    /**
     * With mask bit 2 set the list argument is ignored and the group starts with EmptyList.INSTANCE.
     */
    public CameraGroup(String id2, List list, int mask) {
        List cameras2;
        // Example: mask 2 or 3 takes the empty list, while mask 0 or 1 keeps the argument, which
        // must then be non-null or the check below throws.
        if ((mask & 2) != 0) {
            cameras2 = EmptyList.INSTANCE;
        } else {
            cameras2 = list;
        }
        Intrinsics.checkNotNullParameter(id2, "id");
        Intrinsics.checkNotNullParameter(cameras2, "cameras");
        this.id = id2;
        this.cameras = (List) cameras2;
    }

    public final CameraObserver getAdapter() {
        return this.adapter;
    }
}
