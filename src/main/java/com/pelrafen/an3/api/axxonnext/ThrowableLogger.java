/*
 * Consumer for pipeline side outputs, picked by kind: kind 0 sends a load error to
 * AxxonNextCameraSource's logger, kind 1 logs a source map fetched from the network, and kinds 2,
 * 3 and above print the throwable's stack trace.
 */
package com.pelrafen.an3.api.axxonnext;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

public final class ThrowableLogger implements Consumer {
    public static final ThrowableLogger THROWABLE_REPORTER = new ThrowableLogger(0);
    public static final ThrowableLogger MAP_REPORTER = new ThrowableLogger(1);
    public static final ThrowableLogger IGNORE_THROWABLE = new ThrowableLogger(2);
    public static final ThrowableLogger LOG_THROWABLE = new ThrowableLogger(3);
    public final int kind;

    public ThrowableLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(final Object t) {
        switch (kind) {
            case 0:
                AxxonNextCameraSource.logLoadError((Throwable) t);
                return;
            case 1: {
                // Kind 1 expects a Map, not a Throwable; MAP_REPORTER is the instance for it.
                final var source = (Map) t;
                AxxonNextCameraSource.logSourcesFromNetwork(source);
                return;
            }
            case 2: {
                final var source = (Throwable) t;
                source.printStackTrace();
                return;
            }
            // IGNORE_THROWABLE and LOG_THROWABLE behave the same way, each printing the stack
            // trace to standard error.
            default: {
                final var source = ((Throwable) t);
                source.printStackTrace();
                return;
            }
        }
    }
}
