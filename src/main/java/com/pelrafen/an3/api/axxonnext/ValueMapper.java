/*
 * A single RxJava function whose behaviour is picked by an int mode fixed at construction, with
 * shared instances per mode and aliases that reuse them. The modes return true, extract audit
 * events, camera names and prefixed ids, layout cameras or a webserver time, flatten a list into
 * an observable, and build stream info from a map entry. They can also replace any input with an
 * empty Completable. Any value outside 0 to 10, which covers RESPONSE_BODY, turns an HTTP response
 * body into a video frame observable.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.axxonnext.AuditEvent;
import com.pelrafen.an3.model.axxonnext.Statistic;
import com.pelrafen.an3.model.axxonnext.WebserverStatistic;
import app.media.HostUtils;
import app.media.VideoFrameObservables;

import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty;
import java.util.List;
import java.util.Map;

public final class ValueMapper implements io.reactivex.rxjava3.functions.Function {
    public static final ValueMapper ALWAYS_TRUE;
    public static final ValueMapper AUDIT_EVENTS;
    public static final ValueMapper CAMERA_ID;
    public static final ValueMapper CAMERA_NAME;
    public static final ValueMapper CAMERA_NAME_ALT;
    public static final ValueMapper COMPLETE_ON_BODY;
    public static final ValueMapper COMPLETE_ON_RESULT;
    public static final ValueMapper FROM_ITERABLE;
    public static final ValueMapper LAYOUT_CAMERAS;
    public static final ValueMapper RESPONSE_BODY;
    public static final ValueMapper STATISTIC_TIME;
    public static final ValueMapper STREAM_INFO;
    /**
     * Selects the branch in apply; RESPONSE_BODY's 11 reaches the default branch.
     */
    public final int EventTimeline;

    public ValueMapper(final int eventTimeline) {
        this.EventTimeline = eventTimeline;
    }

    static {
        ALWAYS_TRUE = new ValueMapper(0);
        AUDIT_EVENTS = new ValueMapper(1);
        CAMERA_NAME = new ValueMapper(2);
        FROM_ITERABLE = new ValueMapper(3);
        STREAM_INFO = new ValueMapper(4);
        STATISTIC_TIME = new ValueMapper(5);
        CAMERA_NAME_ALT = new ValueMapper(6);
        CAMERA_ID = new ValueMapper(7);
        LAYOUT_CAMERAS = new ValueMapper(8);
        COMPLETE_ON_RESULT = new ValueMapper(9);
        COMPLETE_ON_BODY = new ValueMapper(10);
        RESPONSE_BODY = new ValueMapper(11);
    }

    // Names other callers use for some of these modes.
    public static final ValueMapper LIST_TO_OBSERVABLE = FROM_ITERABLE;
    public static final ValueMapper WEBSERVER_TIME = STATISTIC_TIME;
    public static final ValueMapper FRAME_SOURCE = COMPLETE_ON_RESULT;
    public static final ValueMapper FRAME_SOURCE_ALT = COMPLETE_ON_BODY;

    @Override
    public final Object apply(final Object o) {
        switch (this.EventTimeline) {
            default: {
                // Hands the raw response body to VideoFrameObservables, which produces the frame
                // stream.
                return VideoFrameObservables.videoFrameObservable((okhttp3.ResponseBody)o);
            }
            case 0: {
                // Ignores the input.
                return Boolean.TRUE;
            }
            case 1: {
                return ((AuditEvent.EventsList)o).events;
            }
            case 2: {
                return ((Camera)o).name;
            }
            case 3: {
                // Emits each list element separately, so the mapper fits flatMap.
                return io.reactivex.rxjava3.core.Observable.fromIterable((List)o);
            }
            case 4: {
                final Map.Entry entry = (Map.Entry)o;
                // The entry's key has its hosts prefix removed before being paired with the
                // statistic in its value.
                return VideoStreamInfo.create(HostUtils.removeHostsPrefix((String)entry.getKey()), (Statistic)entry.getValue());
            }
            case 5: {
                return ((WebserverStatistic)o).getTime();
            }
            case 6: {
                // Same result as mode 2, kept as a separate instance.
                return ((Camera)o).name;
            }
            case 7: {
                // Adds the hosts prefix to the camera id.
                return HostUtils.addHostsPrefix(((Camera)o).id);
            }
            case 8: {
                return ((Layout)o).getCameras();
            }
            case 9: {
                // Modes 9 and 10 both ignore the input and return a Completable that finishes at
                // once.
                return CompletableEmpty.INSTANCE;
            }
            case 10: {
                return CompletableEmpty.INSTANCE;
            }
        }
    }
}
