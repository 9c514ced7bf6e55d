/*
 * A single RxJava function whose behaviour is picked by an int mode fixed at construction. The
 * static constants are shared instances, one per mode, and the aliases reuse those same instances.
 * The modes pass lists through, map HTTP results to errors by status code, pull camera names and
 * ids, add a hosts prefix, pair an endpoint's origin with its parsed state, replace any input with
 * an empty Completable, or convert a date-time to UTC millis.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.axxonnext.SourceEndpoint;
import app.media.HostUtils;

import java.util.List;

public final class DataMapper implements io.reactivex.rxjava3.functions.Function {
    public static final DataMapper CAMERA_ID;
    public static final DataMapper CAMERA_NAME;
    public static final DataMapper COMPLETE_ON_RESULT;
    public static final DataMapper DATE_UTC;
    public static final DataMapper HTTP_ERROR;
    public static final DataMapper IDENTITY_LIST;
    public static final DataMapper IDENTITY_LIST_ALT;
    public static final DataMapper PREFIXED_ID;
    public static final DataMapper SOURCE_STATE;
    /**
     * Selects the branch in apply; a value outside 0 to 7, including DATE_UTC's 8, falls to the
     * default branch.
     */
    public final int EventTimeline;

    public DataMapper(final int eventTimeline) {
        this.EventTimeline = eventTimeline;
    }

    static {
        IDENTITY_LIST = new DataMapper(0);
        IDENTITY_LIST_ALT = new DataMapper(1);
        HTTP_ERROR = new DataMapper(2);
        CAMERA_NAME = new DataMapper(3);
        PREFIXED_ID = new DataMapper(4);
        SOURCE_STATE = new DataMapper(5);
        CAMERA_ID = new DataMapper(6);
        COMPLETE_ON_RESULT = new DataMapper(7);
        DATE_UTC = new DataMapper(8);
    }

    // Names other callers use for some of these modes.
    public static final DataMapper CAMERA_ID_CONVERT = PREFIXED_ID;
    /**
     * The same instance as COMPLETE_ON_RESULT, not a separate mapper.
     */
    public static final DataMapper FRAME_SOURCE = COMPLETE_ON_RESULT;

    @Override
    public final Object apply(final Object o) {
        switch (this.EventTimeline) {
            default: {
                // A UTC millisecond value; any input that is not an AxxonNextDateTime throws
                // ClassCastException.
                return ((AxxonNextDateTime)o).getDateUtc();
            }
            case 0: {
                // Modes 0 and 1 return the input unchanged, only cast to List.
                return (List)o;
            }
            case 1: {
                return (List)o;
            }
            case 2: {
                final retrofit2.adapter.rxjava3.Result result = (retrofit2.adapter.rxjava3.Result)o;
                // With no response the code is 0, which falls to the default branch, so the result
                // is passed on as a success.
                final int code = (result.response() == null) ? 0 : result.response().code();
                switch (code) {
                    default: {
                        // Every code except 400 and 500, such as 404, passes through wrapped in a
                        // Single.
                        return new io.reactivex.rxjava3.internal.operators.single.SingleJust<>(result);
                    }
                    case 400: {
                        return io.reactivex.rxjava3.core.Single.error(new Exception("invalid request"));
                    }
                    case 500: {
                        return io.reactivex.rxjava3.core.Single.error(new Exception("internal server error"));
                    }
                }
            }
            case 3: {
                return ((Camera)o).name;
            }
            case 4: {
                return HostUtils.addHostsPrefix((String)o);
            }
            case 5: {
                final SourceEndpoint endpoint = (SourceEndpoint)o;
                // Returns the endpoint's origin paired with its state as parsed by
                // CameraState.State.from.
                final CameraState.State state = CameraState.State.from(endpoint.state);
                return new org.apache.commons.lang3.tuple.ImmutablePair<>(endpoint.origin, state);
            }
            case 6: {
                return ((Camera)o).id;
            }
            case 7: {
                // Ignores the input and returns a Completable that finishes at once.
                return io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty.INSTANCE;
            }
        }
    }
}
