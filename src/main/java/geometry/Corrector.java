package geometry;

/**
 * Keeps a dewarp view inside the fisheye circle: the nearer the view tilts to the lens edge, the
 * less of it fits, so a longitude past {@code start} is capped by how wide the view is.
 */
public final class Corrector {

    private Corrector() {
    }

    /**
     * Caps {@code angle} at {@code start + range * (1 - scale)}: a full view (scale 1) stays at
     * {@code start}, a view zoomed to scale 0.5 may tilt up to {@code start + range / 2}. An angle
     * at or below the cap is returned as it is.
     */
    public static float correct(float angle, float start, float scale, float range) {
        float max = start + range * (1f - Math.max(0f, Math.min(scale, 1f)));
        return Math.min(angle, max);
    }
}
