/*
 * Appends a part, a separator character and a second string to a caller's builder.
 */
package com.pelrafen.an3.model;

public final class StringBuilderAppender {

    public static void appendParts(StringBuilder sb, String namePart,
                                   char ch, String s){
        sb.append(namePart).append(ch).append(s);
    }
}
