/*
 * Utility that starts a new StringBuilder holding one given character.
 */
package app.camera2;

public final class CharBuilders {
    public static StringBuilder appendChar(char ch) {
        return new StringBuilder().append(ch);
    }
}
