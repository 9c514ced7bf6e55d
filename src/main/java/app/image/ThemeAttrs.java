/*
 * Keeps a single public int array of resource attribute ids, in a fixed listed order.
 */
package app.image;

/**
 * Attribute ids of a styleable.
 */
public final class ThemeAttrs {

    public static final int[] attrs = {
            2130968664,
            2130968665,
            2130969041,
            2130969042,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969087,
            2130969088,
            2130969533
    };

}
