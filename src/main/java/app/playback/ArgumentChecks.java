package app.playback;

import z7.k_2;

/**
 * All six parameters are Strings, so the compiler cannot catch a value and its name passed in
 * swapped order.
 */
public final class ArgumentChecks
{
    // each value is checked against the parameter name that follows it
    public static void assertPairs(String value1, String name1, String value2, String name2, String value3, String name3) {
        k_2.e(value1, name1);
        k_2.e(value2, name2);
        k_2.e(value3, name3);
    }
}
