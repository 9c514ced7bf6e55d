package com.google.android.gms.common.internal;

import java.util.StringJoiner;

/** Stand-in for Play services' Objects: builds "Name{key=value, ...}" strings. */
public final class Objects {
    private Objects() {}

    public static ToStringHelper toStringHelper(Object instance) { return new ToStringHelper(instance); }

    public static final class ToStringHelper {
        private final StringJoiner parts;

        ToStringHelper(Object instance) { parts = new StringJoiner(", ", instance.getClass().getSimpleName() + "{", "}"); }
        public ToStringHelper add(String name, Object value) { parts.add(name + "=" + value); return this; }
        @Override public String toString() { return parts.toString(); }
    }
}
