/*
 * Consumer that forwards each item to one of two static handlers by kind: 0 casts the item to an
 * RxJava Notification, any other kind to a Retrofit Result. The two shared instances cover both
 * kinds.
 */
package com.pelrafen.an3.api.axxonnext;

public final class ResultConsumer3 implements io.reactivex.rxjava3.functions.Consumer {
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
                AxxonNextCameraSource.logNewMethodLoaded((io.reactivex.rxjava3.core.Notification) obj);
                return;
            default:
                PtzController.logSessionReleased((retrofit2.adapter.rxjava3.Result) obj);
                return;
        }
    }
}
