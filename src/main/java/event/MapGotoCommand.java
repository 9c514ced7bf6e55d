/*
 * Event pairing a non-null camera id with a non-null MapMode, which toBundle flattens into an
 * Android Bundle.
 */
package event;

import android.os.Bundle;

import app.events2.Event;
import app.map.MapMode;

import kotlin.jvm.internal.Intrinsics;

public final class MapGotoCommand implements Event {
    private final String cameraId;
    private final MapMode mode;

    public MapGotoCommand(String cameraId, MapMode mode) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.cameraId = cameraId;
        this.mode = mode;
    }

    public final String getCameraId() {
        return this.cameraId;
    }

    public final MapMode getMode() {
        return this.mode;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The mapGotoCommand entry marks the bundle as this command, and the camera id and mode
        // follow under their own keys.
        bundle.putString("mapGotoCommand", "");
        bundle.putString("CAMERA_ID", this.cameraId);
        // The mode is stored as its toString text, so a reader has to map that text back to a
        // MapMode.
        bundle.putString("mapType", this.mode.toString());
        return bundle;
    }
}
