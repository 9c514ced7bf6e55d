package com.pelrafen.an3.api.axxonnext;

/**
 * Maps a camera's detector to its id, for the face search sources.
 */
final class DetectorMapper {
    static final CameraPredicate DETECTOR_ID = CameraPredicate.DETECTOR_ID;

    private DetectorMapper() {
    }
}
