/*
 * Bundles several small stream callbacks chosen by instance: a name check for AVDetector, a
 * non-empty list check, a mapper from a camera list entry to its device id number, and a pairing
 * of a frame body with its time. Only test looks at kind; both apply methods ignore it, so any
 * instance can map or pair.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraNamesMaker;

import okhttp3.ResponseBody;
import com.annimon.stream.function.Function;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Predicate;
import kotlin.Pair;

import java.util.List;

public final class CameraNameFilter implements com.annimon.stream.function.Predicate, Predicate, Function, BiFunction {
    public static final CameraNameFilter NAME_OF_CAMERA = new CameraNameFilter(0);
    public static final CameraNameFilter NON_EMPTY_LIST = new CameraNameFilter(1);
    public static final CameraNameFilter DETECTOR_PAIR = new CameraNameFilter(2);
    public static final CameraNameFilter LIST_PAIR = new CameraNameFilter(3);
    /**
     * Pairs a frame body with its time, for EventFrameMapper to build the frame.
     */
    public static final CameraNameFilter VIDEO_FRAME = LIST_PAIR;
    public final int kind;

    public CameraNameFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(final Object s) {
        switch (kind) {
            case 0: {
                var name = (String) s;
                // The match is case-sensitive and may appear anywhere in the name.
                return name.contains("AVDetector");
            }
            // Kinds 1 to 3 all land here and accept only a List.
            default: {
                final var list = (List) s;
                return !list.isEmpty();
            }
        }
    }

    @Override
    public Object apply(final Object p) {
        CameraList.CameraFromList list = (CameraList.CameraFromList) p;
        return CameraNamesMaker.getDeviceIdNumber(list.getStreamId());
    }

    @Override
    public Object apply(final Object f, final Object t) {
        final var sample = (ResponseBody) f;
        final var timestamp = (Long) t;
        return new Pair<>(sample, timestamp);
    }
}
