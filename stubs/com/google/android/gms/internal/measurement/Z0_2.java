package com.google.android.gms.internal.measurement;

/** Stand-in for an obfuscated Measurement internal (name as the code writes it): one static int field. */
public final class Z0_2 {
    public static int i;

    private Z0_2() {}
}
