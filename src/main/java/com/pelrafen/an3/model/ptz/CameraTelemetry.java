/*
 * Describes a camera's pan, tilt and zoom abilities: an id, an availability flag, preset names,
 * and one Feature per control, each holding an enabled flag, a min-max range and the allowed
 * moving modes.
 */
package com.pelrafen.an3.model.ptz;

public class CameraTelemetry {

    String telemetryId;
    boolean isAvailable;

    String[] presets;

    Feature pan;
    Feature tilt;
    Feature zoom;

    Feature pointMove;
    Feature areaZoom;
    Feature autoFocus;

    private CameraTelemetry() {
    }

    /**
     * Only the id is set here; the flag stays false and the presets and features stay null until
     * code in the same package assigns them.
     */
    public static CameraTelemetry create(String telemetryId) {

        CameraTelemetry resolvedCameraTelemetry = new CameraTelemetry();
        resolvedCameraTelemetry.telemetryId = telemetryId;

        return resolvedCameraTelemetry;
    }

    public class Feature {

        public boolean enabled;
        public int min;
        public int max;
        public MovingMode[] modes;
    }

    public enum MovingMode {

        RELATIVE,

        CONTINUOUS,

        ABSOLUTE

    }
}
