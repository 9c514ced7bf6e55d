/*
 * RxJava filter that keeps map points whose map id is not blank, so ids made only of whitespace
 * are dropped.
 */
package app.alarm;

import com.pelrafen.an3.model.intellect.map.Point;

import kotlin.text.StringsKt;

public final class MapIdPredicate implements io.reactivex.rxjava3.functions.Predicate {
    public static final MapIdPredicate INSTANCE = new MapIdPredicate();

    private MapIdPredicate() {
    }

    @Override
    public final boolean test(Object object) {
        String mapId = ((Point) object).mapId;
        return !StringsKt.isBlank(mapId);
    }
}
