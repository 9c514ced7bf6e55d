/*
 * Stream and RxJava callbacks for camera list processing, with each instance fixed to one kind.
 * Apply turns a list into a Stream, reads an entry's stream id, or passes a state pair through.
 * Test checks a statistic entry, a detector or camera activation flag, or a non-empty display id.
 * The kind chooses the branch in both methods, so an instance such as CAMERA_STATE will also
 * answer test, through the camera activation branch.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.axxonnext.Statistic;

import com.annimon.stream.function.Function;
import io.reactivex.rxjava3.functions.Predicate;
import com.annimon.stream.Stream;
import android.text.TextUtils;
import org.apache.commons.lang3.tuple.Pair;

import java.util.List;
import java.util.Map;

public final class CameraSelector implements Function, Predicate, com.annimon.stream.function.Predicate {
    public static final CameraSelector LIST_STREAMS = new CameraSelector(0);
    public static final CameraSelector STATISTIC_VALID = new CameraSelector(1);
    public static final CameraSelector DETECTOR_ACTIVATED = new CameraSelector(2);
    public static final CameraSelector DISPLAY_ID_VALID = new CameraSelector(3);
    public static final CameraSelector STREAM_ID = new CameraSelector(4);
    public static final CameraSelector CAMERA_ACTIVATED = new CameraSelector(5);
    public static final CameraSelector CAMERA_STATE = new CameraSelector(6);
    /**
     * A camera list entry's stream id.
     */
    public static final CameraSelector DETECTOR_ID = STREAM_ID;
    public final int kind;

    public CameraSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object source) {
        // Kinds 1 to 3 and every kind from 5 up fall through to the state pair branch.
        switch (kind) {
            case 0:
                return Stream.of((List) source);
            case 4: {
                final var camera = (CameraList.CameraFromList) source;
                // Returns whatever getStreamId gives, which may be null; CameraPredicate
                // HAS_STREAM_ID checks for that case.
                return camera.getStreamId();
            }
            default: {
                var state_wrapper = (Pair) source;
                // LIST_TO_MAP in ApiResultMapper2 passes each (id, state) pair on unchanged
                // before collecting the map.
                return state_wrapper;
            }
        }
    }

    @Override
    public boolean test(final Object p) {
        switch (kind) {
            case 1: {
                // Kind 1 takes a map entry whose value must be a Statistic; the entry's key is not
                // consulted.
                final Map.Entry pair = (Map.Entry) p;
                return ((Statistic) pair.getValue()).validate();
            }
            case 2: {
                final var detector = (CameraList.Detector) p;
                return detector.isActivated;
            }
            case 3: {
                final var camera = (CameraList.CameraFromList) p;
                // TextUtils.isEmpty treats both null and an empty string as missing.
                return !TextUtils.isEmpty(camera.displayId);
            }
            default: {
                // Kinds 0, 4, 5, 6 and higher all read the Camera flag here; CAMERA_ACTIVATED is
                // the instance named for it.
                final var source = (Camera) p;
                return source.isActivated;
            }
        }
    }
}
