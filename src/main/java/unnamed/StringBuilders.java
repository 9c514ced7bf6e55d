package unnamed;

public final class StringBuilders {
    /**
     * A null string is appended as the four characters "null".
     */
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * A builder holding str followed by str2, as a Kotlin string template starts one.
     */
    public static StringBuilder newStringBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }
}
