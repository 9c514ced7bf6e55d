/*
 * Appends four strings in order to a caller's StringBuilder, changing it in place; a null string
 * appends "null".
 */
package app.camerastate;

public final class TextBuilder {

    public static void appendAll(StringBuilder builder, String text1, String text2, String text3, String text4) {
        builder.append(text1);
        builder.append(text2);
        builder.append(text3);
        builder.append(text4);
    }
}
