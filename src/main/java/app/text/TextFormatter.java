/*
 * Joins text and a long number; ("t", 5) gives "t5".
 */
package app.text;

public final class TextFormatter {

    public static String concat(String firstText, long seconds) {
        return firstText + seconds;
    }
}
