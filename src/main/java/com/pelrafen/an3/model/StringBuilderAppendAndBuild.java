/*
 * Appends a string and a character to a builder and returns the builder's whole content.
 */
package com.pelrafen.an3.model;

public final class StringBuilderAppendAndBuild {
    public static String appendAndBuild(StringBuilder sb, String string, char ch){
        sb.append(string);
        sb.append(ch);
        return sb.toString();
    }
}
