/*
 * Maps values in the event and frame pipelines, with the kind number choosing the conversion. It
 * runs a list of times through NtpToUnixTimeConverter, turns an alarm event list into an
 * Observable of its events, and turns a response body into an InputStream or a VideoFrame Single;
 * other kinds return constant results. Kind 8, reached through BYTE_FRAME_STATUS, consumes the
 * pair built by CameraNameFilter's two-argument apply.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.axxonnext.AxxonNextAlarmEvent;

import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty;
import okhttp3.ResponseBody;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.single.SingleJust;
import com.annimon.stream.Stream;
import kotlin.Pair;

import java.io.IOException;
import java.util.List;

public final class EventFrameMapper implements Function {
    public static final EventFrameMapper ALARM_EVENTS = new EventFrameMapper(0);
    public static final EventFrameMapper ALARM_EVENT_LIST = new EventFrameMapper(1);
    public static final EventFrameMapper BYTE_STREAM = new EventFrameMapper(2);
    public static final EventFrameMapper TRUE_CHECK = new EventFrameMapper(3);
    public static final EventFrameMapper GROUP_ON_ERROR = new EventFrameMapper(4);
    public static final EventFrameMapper STATUS_CHECK = new EventFrameMapper(5);
    public static final EventFrameMapper STATUS_CHECK_ALT = new EventFrameMapper(6);
    public static final EventFrameMapper FRAME_FROM_BYTES = new EventFrameMapper(7);
    public static final EventFrameMapper BYTE_FRAME_STATUS = new EventFrameMapper(8);
    /**
     * Turns a calendar's NTP times into Unix times.
     */
    public static final EventFrameMapper TIMESTAMPS = ALARM_EVENTS;
    public final int kind;

    public EventFrameMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object source) {
        switch (kind) {
            case 0: {
                // A converter is built on each call from a fixed constant and applied to every
                // list element; toList collects the results into a new list.
                var source_time = new NtpToUnixTimeConverter(2208988800000L);
                var stream = Stream.of((List) source);
                return stream.map(source_time).toList();
            }
            case 1:
                return Observable.fromIterable(((AxxonNextAlarmEvent.List) source).events);
            case 2:
                // Returns the body's raw InputStream without reading it.
                return ((ResponseBody) source).byteStream();
            case 3:
                return Boolean.TRUE;
            case 4:
                // The input is ignored, and a new empty Group is returned on every call.
                return new Group();
            case 5:
            case 6:
            case 7:
                return CompletableEmpty.INSTANCE;
            default: {
                final Pair p = (Pair) source;
                ResponseBody audio = (ResponseBody) p.getFirst();
                long timestamp = (Long) p.getSecond();
                Single frame_observable;
                try {
                    byte[] frame_bytes = audio.bytes();
                    // A body of 0 or 1 bytes counts as no frame and takes the same error path as a
                    // failed read.
                    if (frame_bytes.length <= 1) {
                        throw new IOException();
                    }
                    final VideoFrame frame = new VideoFrame(timestamp, frame_bytes);
                    frame_observable = new SingleJust<>(frame);
                } catch (IOException ex) {
                    // The failure is returned as an error Single rather than thrown, so it travels
                    // inside the Single instead of escaping from apply.
                    frame_observable = Single.error(ex);
                }
                return frame_observable;
            }
        }
    }
}
