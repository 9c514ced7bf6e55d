/*
 * Maps a string to a copy without leading or trailing whitespace, using Kotlin's trim; for example
 * "  cam1 " becomes "cam1", and a null input fails the null check.
 */
package app.server;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TrimmingMapper implements Function {
    public static final TrimmingMapper INSTANCE = new TrimmingMapper();

    private TrimmingMapper() {}

    @Override
    public final Object apply(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return StringsKt.trim(it).toString();
    }
}
