package com.pelrafen.an3.api.axxonnext;

/**
 * Two shared instances choose the callback by kind: 0 logs a loaded config, and any other kind
 * logs a released session.
 */
public final class ResultConsumer3 implements L6.d_2 {
    public static final ResultConsumer3
            FIRST_INSTANCE = new ResultConsumer3(0),
            SECOND_INSTANCE = new ResultConsumer3(1);

    public final int kind;

    public ResultConsumer3(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AxxonNextCameraSource.logNewConfigLoaded((H6.k_2) obj);
                return;
            default:
                PtzController.logSessionReleased((F6.d_2) obj);
                return;
        }
    }
}
