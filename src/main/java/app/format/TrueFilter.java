/*
 * An RxJava predicate that passes a Boolean exactly when it is true, throwing NullPointerException
 * on null. BitmapCache uses it to turn its cache-presence flag into a Maybe that is empty on a
 * miss.
 */
package app.format;

import kotlin.jvm.internal.Intrinsics;

public final class TrueFilter implements io.reactivex.rxjava3.functions.Predicate {
    public static final TrueFilter INSTANCE = new TrueFilter();

    @Override
    public final boolean test(Object obj) {
        Boolean x = (Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(x, "x");
        return x;
    }

    private TrueFilter() {}
}
