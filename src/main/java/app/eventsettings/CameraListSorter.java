/*
 * Sorts a camera list by name as an RxJava mapping step. It is a shared stateless instance in the
 * presenter's camera-loading chain.
 */
package app.eventsettings;

import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.functions.Function;

public final class CameraListSorter implements Function {
    public static final CameraListSorter instance = new CameraListSorter();

    private CameraListSorter() {
    }

    @Override
    public final Object apply(Object cameras) {
        List list = (List) cameras;
        return CollectionsKt.sortedWith(list, new CameraNameComparator<>());
    }
}
