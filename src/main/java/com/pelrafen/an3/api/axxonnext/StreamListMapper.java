package com.pelrafen.an3.api.axxonnext;

/**
 * Turns a camera's list of detectors into a stream of them, for the face search sources.
 */
final class StreamListMapper {
    static final CameraSelector LIST_STREAMS = CameraSelector.LIST_STREAMS;

    private StreamListMapper() {
    }
}
