/*
 * Runs one of two PtzController cleanups as an Rx action: kind 0 releases the session on the
 * server, and any other kind disposes the current session subscription. getPosition installs both
 * as doFinally hooks.
 */
package com.pelrafen.an3.api.axxonnext;

public final class PtzTask implements io.reactivex.rxjava3.functions.Action {

    public final int kind;
    public final PtzController controller;

    public PtzTask(PtzController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                PtzController.releaseSession(controller);
                break;
            default:
                PtzController.disposeSession(controller);
        }
    }
}
