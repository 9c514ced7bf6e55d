package math;

/**
 * Arithmetic helpers of the archive timeline.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Rounds a positive duration up to the nearest power of two (1000 gives 1024, 1024 stays), so
     * that small changes of the ruler's scale leave the loading level alone; zero and negative
     * values give 0.
     */
    public static long align(long value) {
        if (value <= 0L) {
            return 0L;
        }
        long high = Long.highestOneBit(value);
        return high == value ? value : high << 1;
    }
}
