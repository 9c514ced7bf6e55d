/*
 * Drives the PTZ session keep-alive in two steps chosen by kind. Kind 0 ignores its input and
 * returns a timer that ticks after 3 seconds and then every 3 seconds. Any other kind turns each
 * tick into a sessionKeepalive request through PtzController.keepSessionAlive.
 */
package com.pelrafen.an3.api.axxonnext;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class KeepAliveMapper implements io.reactivex.rxjava3.functions.Function {

    public final int kind;
    public final PtzController controller;

    @Override
    public final Object apply(Object t) {

        switch (kind) {
            case 0: {
                Objects.requireNonNull(this.controller);
                Integer it = (Integer) t;
                return io.reactivex.rxjava3.core.Observable.interval(3L, 3L, TimeUnit.SECONDS);
            }
            default:
                return PtzController.keepSessionAlive(this.controller, (Long) t);
        }
    }

    public KeepAliveMapper(PtzController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }
}
