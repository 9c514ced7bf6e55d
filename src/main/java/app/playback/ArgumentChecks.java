package app.playback;

import kotlin.jvm.internal.Intrinsics;

/**
 * All six parameters are Strings, so the compiler cannot catch a value and its name passed in
 * swapped order.
 */
public final class ArgumentChecks
{
    // each value is checked against the parameter name that follows it
    public static void assertPairs(String value1, String name1, String value2, String name2, String value3, String name3) {
        Intrinsics.checkNotNullParameter(value1, name1);
        Intrinsics.checkNotNullParameter(value2, name2);
        Intrinsics.checkNotNullParameter(value3, name3);
    }
}
