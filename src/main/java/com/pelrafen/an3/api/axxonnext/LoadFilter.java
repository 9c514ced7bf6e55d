package com.pelrafen.an3.api.axxonnext;

/**
 * Logs each outcome of the camera list load (the newer servers' configuration method).
 */
final class LoadFilter {
    static final ResultConsumer3 STATUS_LOG = ResultConsumer3.FIRST_INSTANCE;

    private LoadFilter() {
    }
}
