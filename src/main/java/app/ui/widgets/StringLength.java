/*
 * Returns a string's length plus an offset; null counts as the four-character text "null", so
 * addLength(null, 1) is 5.
 */
package app.ui.widgets;

public final class StringLength {

    public static int addLength(String s, int num) {
        return String.valueOf(s).length() + num;
    }
}
