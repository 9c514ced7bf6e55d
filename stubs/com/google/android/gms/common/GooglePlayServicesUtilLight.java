package com.google.android.gms.common;

/** Stand-in for Play services' GooglePlayServicesUtilLight: the Play services package constant. */
public class GooglePlayServicesUtilLight {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
}
