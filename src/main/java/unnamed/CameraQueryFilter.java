/*
 * Bundles seven match tests behind one predicate type that serves both RxJava and Annimon streams.
 * Each test compares the incoming item with the string given at construction, and the kind, also
 * fixed then, chooses the test. The tests cover camera-name search, prefix checks, server camera
 * settings, plan points, exact camera ids and the last piece of a colon-separated id.
 */
package unnamed;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.intellect.map.Plan;
import com.pelrafen.an3.model.intellect.map.Point;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class CameraQueryFilter implements Predicate, com.annimon.stream.function.Predicate {
    // selects which of the bundled filters this instance runs
    public final int kind;
    public final String value;

    public CameraQueryFilter(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                String query = this.value;
                Camera camera = (Camera) obj;
                // a blank query matches every camera
                boolean matches = true;
                if (!kotlin.text.StringsKt.isBlank(query)) {
                    String name = camera.name;
                    // Case-insensitive substring match, so the query "lob" matches a camera named
                    // "Lobby".
                    if (!kotlin.text.StringsKt.contains(name, query, true)) {
                        matches = false;
                    }
                }
                return matches;
            case 1:
                // The item is the prefix and the stored value is the string being checked, so
                // value "cam12" passes "cam" but not "cam123".
                return this.value.startsWith((String) obj);
            case 2:
                return this.value.startsWith((String) obj);
            case 3:
                return ServerSetting.matchesCameraSetting(this.value, (ServerSetting.CameraSetting) obj);
            case 4:
                return Plan.matchesPointId(this.value, (Point) obj);
            case 5:
                // areEqual also accepts nulls, so a null id matches only a null value.
                return Intrinsics.areEqual(((Camera) obj).id, this.value);
            // Splits the item on ':' and takes the last piece, so "srv:7" compares "7" with the
            // value; an item without ':' is compared whole.
            default:
                // compares the part before the first ':' with the short camera id
                return Intrinsics.areEqual(((String) kotlin.collections.CollectionsKt.last(kotlin.text.StringsKt.split((String) obj, new String[]{":"}, false, 0))).toString(), this.value);
        }
    }
}
