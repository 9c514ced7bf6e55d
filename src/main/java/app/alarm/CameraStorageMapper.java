/*
 * Maps a camera to the storage name of its first archive, as an RxJava mapping function. It yields
 * an empty string when the camera has no archives or the first archive has no storage.
 */
package app.alarm;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraList;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CameraStorageMapper implements io.reactivex.rxjava3.functions.Function {
    public static final CameraStorageMapper INSTANCE = new CameraStorageMapper();

    private CameraStorageMapper() {
    }

    @Override
    public final Object apply(Object object) {
        String storage;
        List<CameraList.StreamIdContainer> list = ((Camera) object).archives;
        CameraList.StreamIdContainer streamIdContainer = CollectionsKt.getOrNull(list, 0);
        return (streamIdContainer == null || (storage = streamIdContainer.storage) == null) ? "" : storage;
    }
}
