package unnamed;

public final class StringBuilders {
    /**
     * A null string is appended as the four characters "null".
     */
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
