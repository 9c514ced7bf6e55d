/*
 * Immutable record of a camera playback position that travels as an Event and can be flattened
 * into an Android Bundle. The main constructor null-checks the id, the list and the state string.
 * The masked constructor first swaps chosen arguments for defaults and then delegates to it.
 * toBundle writes each field under a fixed string key and reads the three dewarp values from the
 * optional DewarpState.
 */
package event;

import android.os.Bundle;

import app.events2.Event;
import app.playback.VideoPlayer;

import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.utils.db.old.Server;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class CameraPlaybackState implements Event {

    private final String cameraId;

    private final long time;

    private final List<String> cameraIdsList;

    private final String playingState;

    private final long serverId;

    private final DewarpState dewarpState;

    /**
     * serverId and dewarpState are not checked, and a null dewarpState is allowed because toBundle
     * handles it.
     */
    public CameraPlaybackState(String cameraId, long time, List<String> cameraIdsList, String playingState, long serverId, DewarpState dewarpState) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        Intrinsics.checkNotNullParameter(cameraIdsList, "cameraIdsList");
        Intrinsics.checkNotNullParameter(playingState, "playingState");
        this.cameraId = cameraId;
        this.time = time;
        this.cameraIdsList = cameraIdsList;
        this.playingState = playingState;
        this.serverId = serverId;
        this.dewarpState = dewarpState;
    }

    public final String getCameraId() {
        return this.cameraId;
    }

    public final long getTime() {
        return this.time;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("CAMERA_ID", this.cameraId);
        bundle.putLong("time", this.time);
        // putStringArrayList takes an ArrayList, so the list is copied, which also lets any List
        // implementation such as EmptyList be stored.
        bundle.putStringArrayList("cameraIdsList", new ArrayList<>(this.cameraIdsList));
        bundle.putString("playerState", this.playingState);
        bundle.putLong("serverId", this.serverId);
        DewarpState dewarp = this.dewarpState;
        // With no dewarp state, the altitude angle, longitude angle and zoom are all written as
        // 0.0.
        bundle.putFloat("dewarpAngleAlt", dewarp == null ? 0.0F : dewarp.mAngleAlt);
        dewarp = this.dewarpState;
        bundle.putFloat("dewarpAngleLon", dewarp == null ? 0.0F : dewarp.mAngleLon);
        dewarp = this.dewarpState;
        bundle.putFloat("dewarZoom", dewarp == null ? 0.0F : dewarp.scale);
        return bundle;
    }

    /**
     * Each mask bit replaces one argument: 2 zeroes time, 4 gives an empty list, 8 Live, 16 uses
     * unknownServerId(). For example, mask 6 yields time 0 and an empty list. Bit 1 is ignored, and
     * dewarpState is always passed as null.
     */
    public CameraPlaybackState(String cameraId, long time, List cameraIdsList, String playingState, long serverId, DewarpState dewarpState, int mask) {

        // The replacement values are chosen before delegation, so the main constructor's null
        // checks still run on cameraId and on whichever list and state string end up being used.
        this(cameraId, (mask & 2) != 0 ? 0L : time, (mask & 4) != 0 ? EmptyList.INSTANCE : cameraIdsList
                , (mask & 8) != 0 ? VideoPlayer.PlaybackMode.Live.name() : playingState, (mask & 16) != 0 ? unknownServerId() : serverId, null);
    }

    private static long unknownServerId() {
        // ID_UNKNOWN is null-checked (checkNotNullExpressionValue) before it is unboxed to long.
        Number number = Server.ID_UNKNOWN;
        Intrinsics.checkNotNullExpressionValue(number, "ID_UNKNOWN");
        return number.longValue();
    }
}
