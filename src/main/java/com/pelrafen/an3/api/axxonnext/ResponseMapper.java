package com.pelrafen.an3.api.axxonnext;

/**
 * The response mappers AxxonNextClient names. Each is the mode of the shared mapper that does the
 * work: a hardware list passed on as it is, macro commands out of an actions response, detector
 * events out of a detector event list.
 */
final class ResponseMapper {
    static final FrameMapper2 HARDWARE_STATISTICS = FrameMapper2.LIST_IDENTITY_ALT;
    static final FrameMapper2 MACRO_COMMANDS = FrameMapper2.MACRO_COMMANDS;
    static final FrameMapper2 DETECTOR_EVENTS = FrameMapper2.DETECTOR_EVENTS;

    private ResponseMapper() {
    }
}
