/*
 * Bridges server-sent event callbacks into an Observable emitter: each message's data goes to
 * onNext, a close completes the stream, and a retry error fails it with that error. Opening is
 * only logged, and the parent subscriber argument is not kept.
 */
package com.pelrafen.an3.api.axxonnext;

import java.util.logging.Level;

class ReconnectListener implements com.here.oksse.ServerSentEvent.Listener {

    final io.reactivex.rxjava3.core.ObservableEmitter emitter;

    ReconnectListener(ArchiveFrameSource.Subscriber parent, io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onClosed(com.here.oksse.ServerSentEvent webSocket) {
        ArchiveFrameSource.logger.log(Level.INFO, "onClosed");
        emitter.onComplete();
    }

    @Override
    public void onMessage(com.here.oksse.ServerSentEvent webSocket, String s, String keyPrefix, String data) {
        emitter.onNext(data);
    }

    @Override
    public boolean onRetryError(com.here.oksse.ServerSentEvent webSocket, Throwable t, okhttp3.Response response) {
        ArchiveFrameSource.logger.log(Level.INFO, "onRetryError");
        // After this call the emitter is terminated, and Rx ignores any later message or close
        // sent to it.
        emitter.onError(t);
        return false;
    }

    @Override
    public void onOpen(com.here.oksse.ServerSentEvent webSocket, okhttp3.Response response) {
        ArchiveFrameSource.logger.log(Level.INFO, "onOpen");
    }
}
