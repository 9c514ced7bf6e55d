/*
 * Describes what a camera's pan, tilt and zoom controls support: each axis may offer absolute,
 * continuous and relative modes, and each mode carries its own range. The has* checks read this to
 * say which kinds of moving and zooming the camera allows. calculateSteps walks every mode on
 * every axis and turns its range and a speed percentage into a step size. It also writes each
 * mode's name.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.ArrayList;
import java.util.List;

public class CameraTelemetryConfig {

    /**
     * The has* methods read degrees and its pan, tilt and zoom without null checks, so all of
     * these must be set before they are called. calculateSteps skips anything that is null.
     */
    public Degrees degrees;

    public List<String> feature = new ArrayList<>();

    /**
     * Moving counts as continuous only when both pan and tilt have a continuous mode. One of them
     * alone is not enough.
     */
    public boolean hasContinuousMovingMode() {
        return degrees.pan.continuous != null && degrees.tilt.continuous != null;
    }

    public boolean hasContinuousZoomMode() {
        return degrees.zoom.continuous != null;
    }

    public boolean hasRelativeMovingMode() {
        return degrees.pan.relative != null && degrees.tilt.relative != null;
    }

    public boolean hasRelativeZoomMode() {
        return degrees.zoom.relative != null;
    }

    public class Degrees {

        public Pan pan;
        public Tilt tilt;
        public Zoom zoom;
    }

    public final class Pan extends MoveType {
    }

    public final class Tilt extends MoveType {
    }

    public final class Zoom extends MoveType {
    }

    /**
     * One axis. A null mode means the axis does not support that mode.
     */
    public static class MoveType {

        public Absolute absolute;
        public Continuous continuous;
        public Relative relative;
    }

    public final class Absolute extends MoveMode {
    }

    public final class Continuous extends MoveMode {
    }

    public final class Relative extends MoveMode {
    }

    /**
     * min and max stay as text until calculateSteps parses them. step and name are filled only by
     * that call.
     */
    public static class MoveMode {

        public String max;
        public String min;
        protected String name;
        public int step;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    // Модификаторы команды

    // Аирэя зум
    public static final String areaZoom = "areaZoom";

    // Автофокус
    public static final String autoFocus = "autoFocus";

    // Автоарис
    public static final String autoIris = "autoIris";

    // Управление камерой в координатах
    public static final String pointMove = "pointMove";

    // Modes
    public static final String moveModeAbsolute = "absolute";
    public static final String moveModeContinuous = "continuous";
    public static final String moveModeRelative = "relative";

    /**
     * speed is a percentage of the range, such as 50. Call this before reading any step or name.
     */
    public void calculateSteps(int speed) {
        new Calculator(speed).process(this);
    }

    // Вычисление шагов для перемещения камеры /////////////////////////////////////////////////////

    private class Calculator {

        /**
         * speed is kept as a float so that speed / 100f keeps its fraction instead of truncating
         * to zero.
         */
        float speed;

        public Calculator(int speed) {
            this.speed = speed;
        }

        void process(CameraTelemetryConfig config) {

            if (config == null || config.degrees == null) return;

            byAxis(config.degrees.pan);
            byAxis(config.degrees.tilt);
            byAxis(config.degrees.zoom);
        }

        void byAxis(MoveType moveType) {

            if (moveType == null)
                return;

            byMode(moveType.absolute);
            byMode(moveType.continuous);
            byMode(moveType.relative);
        }

        void byMode(MoveMode moveMode) {

            if (moveMode == null)
                return;

            try {

                // If either bound fails to parse, the catch below sets step to 20 and the name is
                // left unset.
                int min = Integer.parseInt(moveMode.min);
                int max = Integer.parseInt(moveMode.max);

                // Uses the smaller absolute bound. For min -45, max 90 and speed 50, minAbs is 45
                // and the step is round(22.5), which is 23.
                int minAbs = Math.min(Math.abs(min), Math.abs(max));
                int step = Math.round((speed / 100f) * minAbs);
                // Keeps the step at 1 or more. With speed 1 and minAbs 30, round(0.3) gives 0,
                // which is raised to 1.
                step = Math.max(1, step);
                moveMode.step = step;

                // The name comes from the exact runtime class. A plain MoveMode instance gets no
                // name.
                if (moveMode.getClass().equals(Absolute.class))
                    moveMode.setName(moveModeAbsolute);

                else if (moveMode.getClass().equals(Continuous.class))
                    moveMode.setName(moveModeContinuous);

                if (moveMode.getClass().equals(Relative.class))
                    moveMode.setName(moveModeRelative);
            } catch (NumberFormatException nfe) {
                moveMode.step = 20;
            }

        }
    }
}
