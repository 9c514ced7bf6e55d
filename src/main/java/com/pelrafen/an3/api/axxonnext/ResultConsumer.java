/*
 * Feeds a subject from an Rx callback: kind 0 emits the received Integer, and any other kind fails
 * the subject with the received Throwable. getPosition uses kind 0 for the session id and kind 1
 * for errors from the keep-alive chain.
 */
package com.pelrafen.an3.api.axxonnext;

public final class ResultConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final int kind;
    public final io.reactivex.rxjava3.subjects.Subject subject;

    public ResultConsumer(io.reactivex.rxjava3.subjects.Subject subject, int kind) {
        this.kind = kind;
        this.subject = subject;
    }

    @Override
    public final void accept(Object t) {

        switch (this.kind) {
            case 0:
                subject.onNext((Integer) t);
                break;
            default:
                subject.onError((Throwable) t);
        }
    }
}
