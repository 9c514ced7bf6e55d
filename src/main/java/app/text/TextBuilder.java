/*
 * Appends text, an integer index and a suffix, in that order; ("a", 3, "b") gives "a3b".
 */
package app.text;

public final class TextBuilder {

    public static StringBuilder concatWithIndex(String text, int index, String suffix) {
        return new StringBuilder().append(text).append(index).append(suffix);
    }
}
