package com.pelrafen.an3.api.axxonnext;

import java.util.logging.Level;

/**
 * Relays socket callbacks to the emitter: a message emits its data, close completes, a retry error
 * fails it.
 */
class ReconnectListener implements k1.d_2.a_2 {

    final H6.m_2 emitter;

    ReconnectListener(ArchiveFrameSource.Subscriber parent, H6.m_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void d(k1.d_2 webSocket) {
        ArchiveFrameSource.LOG.log(Level.INFO, "onClosed");
        emitter.b();
    }

    @Override
    public void c(k1.d_2 webSocket, String s, String keyPrefix, String data) {
        // Only the last string argument is forwarded.
        emitter.e(data);
    }

    @Override
    public boolean a(k1.d_2 webSocket, Throwable t, f9.I_2 response) {
        ArchiveFrameSource.LOG.log(Level.INFO, "onRetryError");
        emitter.d(t);
        return false;
    }

    @Override
    public void b(k1.d_2 webSocket, f9.I_2 response) {
        ArchiveFrameSource.LOG.log(Level.INFO, "onOpen");
    }
}
