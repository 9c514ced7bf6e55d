/*
 * Keeps a position in a fixed table of twelve signed zoom factors with matching labels. It starts
 * at factor 1 and moves one slot at a time without leaving the table.
 */
package app.archive;

/**
 * Stores the zoom state. Handles state changes.
 */
public final class ZoomState {

    private static int[] ZOOM_FACTORS = new int[]{-32, -16, -8, -4, -2, -1, 1, 2, 4, 8, 16, 32};
    private static String[] ZOOM_LABELS = new String[]{"-x32", "-x16", "-x8", "-x4", "-x2", "-x1", "x1", "x2", "x4", "x8", "x16", "x32"};
    private static final int DEFAULT_INDEX;

    public static final ZoomState EMPTY = null;

    static {
        // Factor 1 sits at index 6, the first positive entry, so a new ZoomState reads as x1.
        DEFAULT_INDEX = kotlin.collections.ArraysKt.indexOf(ZoomState.ZOOM_FACTORS, 1);
    }

    private int index = ZoomState.DEFAULT_INDEX;

    public ZoomState() {
    }

    public static final int getDefaultIndex() {
        return DEFAULT_INDEX;
    }

    public static final int[] getZoomFactors() {
        return ZOOM_FACTORS;
    }

    public final String labelAt() {
        return ZoomState.ZOOM_LABELS[this.index];
    }

    public final int factorAt() {
        return ZoomState.ZOOM_FACTORS[this.index];
    }

    /**
     * The index stops at the last slot, 11 (x32), so further calls leave it unchanged.
     */
    public final void increaseZoom() {
        if (this.index < kotlin.collections.ArraysKt.getLastIndex(ZoomState.ZOOM_LABELS)) {
            ++this.index;
        }
    }

    /**
     * The index stops at 0 (-x32). Both arrays share the same index, which keeps labelAt and
     * factorAt aligned.
     */
    public final void decreaseZoom() {
        if (this.index > 0) {
            --this.index;
        }
    }
}
