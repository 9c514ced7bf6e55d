package com.pelrafen.an3.api.axxonnext;

/**
 * The PTZ controller's session callbacks: RELEASED logs a session the server has released.
 */
final class SessionCallbacks {
    static final ResultConsumer3 RELEASED = ResultConsumer3.SECOND_INSTANCE;

    private SessionCallbacks() {
    }
}
