package com.pelrafen.an3;

/** The build's constants, as Android's build writes them. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.pelrafen.an3";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
