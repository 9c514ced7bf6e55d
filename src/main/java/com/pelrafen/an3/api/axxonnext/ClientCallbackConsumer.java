/*
 * An RxJava consumer that passes a callback value to one of two AxxonNextClient logging helpers.
 * The int fixed at construction chooses the helper: 0 treats the value as a Boolean connection
 * result, and any other value as a Throwable connection failure.
 */
package com.pelrafen.an3.api.axxonnext;

public final class ClientCallbackConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int EventTimeline;
    public final AxxonNextClient Server;

    public ClientCallbackConsumer(final AxxonNextClient server, final int eventTimeline) {
        this.EventTimeline = eventTimeline;
        this.Server = server;
    }

    @Override
    public final void accept(final Object o) {
        // A value of the wrong type for the chosen branch fails the cast with ClassCastException.
        switch (this.EventTimeline) {
            default: {
                AxxonNextClient.logConnectionFailed(this.Server, (Throwable)o);
                return;
            }
            case 0: {
                AxxonNextClient.logConnected(this.Server, (Boolean)o);
                return;
            }
        }
    }
}
