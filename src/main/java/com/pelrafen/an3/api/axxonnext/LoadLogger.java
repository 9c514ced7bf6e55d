package com.pelrafen.an3.api.axxonnext;

/**
 * The camera source's load loggers: a camera list loaded from the network, and an error of the
 * camera states stream (logged with its stack trace).
 */
final class LoadLogger {
    static final CameraListLogger CAMERA_LIST_LOG = CameraListLogger.LIST_HANDLER;
    static final ThrowableLogger DISTINCT_STATES = ThrowableLogger.THROWABLE_REPORTER;

    private LoadLogger() {
    }
}
