/*
 * Small helpers for building stream states. The one-argument apply takes a map entry's list value
 * or strips the hosts prefix from a stream id container's id. Test checks that a list is non-empty
 * regardless of kind, and the two-argument apply pairs a stream id with its state.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraState;

import com.annimon.stream.function.Function;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Predicate;
import app.media.HostUtils;
import kotlin.Pair;

import java.util.List;
import java.util.Map;

public final class StreamStateMapper implements Function, Predicate, BiFunction {
    public static final StreamStateMapper ENTRY_VALUES = new StreamStateMapper(0);
    public static final StreamStateMapper NON_EMPTY_LIST = new StreamStateMapper(1);
    public static final StreamStateMapper CONTAINER_NAME = new StreamStateMapper(2);
    public static final StreamStateMapper STATE_PAIR = new StreamStateMapper(3);
    public final int kind;

    public StreamStateMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object e) {
        switch (kind) {
            case 0: {
                final var entry = (Map.Entry) e;
                return (List) entry.getValue();
            }
            default: {
                final var source = (CameraList.StreamIdContainer) e;
                // Kinds 1 to 3 and above all reach this branch, so CONTAINER_NAME is not the only
                // instance that maps containers.
                return HostUtils.removeHostsPrefix(source.id);
            }
        }
    }

    @Override
    public boolean test(final Object p) {
        final var list = (List) p;
        return !list.isEmpty();
    }

    @Override
    public Object apply(final Object p, final Object s) {
        final String streamId = (String) p;
        final CameraState.State state = (CameraState.State) s;
        // Builds a Kotlin Pair with the id string first and the state second, the same Pair type
        // ResultConsumer2 casts before calling putState.
        return new Pair<>(streamId, state);
    }
}
