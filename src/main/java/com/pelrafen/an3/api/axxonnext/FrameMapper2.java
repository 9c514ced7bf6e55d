/*
 * A single RxJava function whose behaviour is picked by an int mode fixed at construction; the
 * static constants and the aliases below share those instances. The modes extract macro commands,
 * session ids or map values, pass lists through, flatten detector events into an observable,
 * convert date-times to UTC millis, build a camera state request from a list of ids, and replace
 * input with a never-ending Single or an empty Completable. Any mode outside 0 to 10, which covers
 * VIDEO_FRAME, decodes a multipart part into a VideoFrame.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.axxonnext.AxxonNextAction;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.AxxonNextDetectorEvent;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.axxonnext.SessionAcquireResponse;
import app.media.MultipartPart;

import io.reactivex.rxjava3.internal.operators.single.SingleNever;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

public final class FrameMapper2 implements io.reactivex.rxjava3.functions.Function {
    public static final FrameMapper2 COMPLETE_ON_RESULT;
    public static final FrameMapper2 DETECTOR_EVENTS;
    public static final FrameMapper2 EMPTY_ON_ERROR;
    public static final FrameMapper2 EMPTY_ON_ERROR_ALT;
    public static final FrameMapper2 LIST_IDENTITY;
    public static final FrameMapper2 LIST_IDENTITY_ALT;
    public static final FrameMapper2 MACRO_COMMANDS;
    public static final FrameMapper2 MAP_VALUES;
    public static final FrameMapper2 SESSION_ID;
    public static final FrameMapper2 STATE_REQUEST;
    public static final FrameMapper2 TIME_UTC;
    public static final FrameMapper2 VIDEO_FRAME;
    /**
     * Selects the branch in apply; VIDEO_FRAME's 11 reaches the default branch.
     */
    public final int EventTimeline;

    public FrameMapper2(final int eventTimeline) {
        this.EventTimeline = eventTimeline;
    }

    static {
        MACRO_COMMANDS = new FrameMapper2(0);
        LIST_IDENTITY = new FrameMapper2(1);
        DETECTOR_EVENTS = new FrameMapper2(2);
        TIME_UTC = new FrameMapper2(3);
        EMPTY_ON_ERROR = new FrameMapper2(4);
        EMPTY_ON_ERROR_ALT = new FrameMapper2(5);
        MAP_VALUES = new FrameMapper2(6);
        STATE_REQUEST = new FrameMapper2(7);
        LIST_IDENTITY_ALT = new FrameMapper2(8);
        SESSION_ID = new FrameMapper2(9);
        COMPLETE_ON_RESULT = new FrameMapper2(10);
        VIDEO_FRAME = new FrameMapper2(11);
    }

    // The names the camera source uses for some of these modes.
    public static final FrameMapper2 LIST_COPY = LIST_IDENTITY;
    public static final FrameMapper2 CAMERA_STATE_REQUEST = STATE_REQUEST;
    public static final FrameMapper2 CAMERA_LIST_FALLBACK = EMPTY_ON_ERROR;
    public static final FrameMapper2 SOURCES_FALLBACK = EMPTY_ON_ERROR_ALT;
    public static final FrameMapper2 DATE_UTC = TIME_UTC;
    /**
     * The same instance as COMPLETE_ON_RESULT.
     */
    public static final FrameMapper2 FRAME_SOURCE = COMPLETE_ON_RESULT;

    @Override
    public final Object apply(final Object o) {
        switch (this.EventTimeline) {
            default: {
                final MultipartPart multipartPart = (MultipartPart)o;
                long time;
                // A missing header and an unparsable header both give a time of 0. A parse failure
                // also prints its stack trace, so the frame is still emitted rather than dropped.
                final String header = multipartPart.headers.get("X-Video-Original-Time");
                if (header != null) {
                    try {
                        time = new AxxonNextDateTime(header).getDateUtc();
                    }
                    catch (ParseException ex) {
                        ex.printStackTrace();
                        time = 0L;
                    }
                }
                else {
                    time = 0L;
                }
                // Reads the whole part body into memory as the frame's bytes.
                return new VideoFrame(time, multipartPart.body.readByteArray());
            }
            case 0: {
                return ((AxxonNextAction.Response)o).macroCommands;
            }
            case 1: {
                return (List)o;
            }
            case 2: {
                // Turns one event list into an observable that emits each event on its own.
                return io.reactivex.rxjava3.core.Observable.fromIterable(((AxxonNextDetectorEvent.List)o).events);
            }
            case 3: {
                return ((AxxonNextDateTime)o).getDateUtc();
            }
            case 4: {
                // Modes 4 and 5 ignore the input and return a Single that never emits or ends, so
                // anything waiting on it waits indefinitely.
                return SingleNever.INSTANCE;
            }
            case 5: {
                return SingleNever.INSTANCE;
            }
            case 6: {
                return ((Map)o).values();
            }
            case 7: {
                // Every id in the incoming list is added to the request's includeCameraIds.
                final List list = (List)o;
                final CameraState.Request request = new CameraState.Request();
                request.includeCameraIds.addAll(list);
                return request;
            }
            case 8: {
                return (List)o;
            }
            case 9: {
                return ((SessionAcquireResponse)o).sessionId;
            }
            case 10: {
                // Ignores the input and returns a Completable that finishes at once.
                return io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty.INSTANCE;
            }
        }
    }
}
