package time;

/** The wall clock the event list measures "now" and load times by. */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
