package com.pelrafen.an3.api.axxonnext;

/**
 * Feeds the subject: kind 0 passes an Integer to e, any other kind passes a Throwable to a.
 */
public final class ResultConsumer implements L6.d_2 {

    public final int kind;
    public final h7.b_2 subject;

    public ResultConsumer(h7.b_2 subject, int kind) {
        this.kind = kind;
        this.subject = subject;
    }

    @Override
    public final void accept(Object t) {

        switch (this.kind) {
            case 0:
                subject.e((Integer) t);
                break;
            default:
                subject.a((Throwable) t);
        }
    }
}
