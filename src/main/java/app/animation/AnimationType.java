/*
 * Names of four animation curves, kept in a public static array.
 */
package app.animation;

public class AnimationType {

    public static String[] TYPES = new String[]{
            "standard",
            "accelerate",
            "decelerate",
            "linear"
    };

}
