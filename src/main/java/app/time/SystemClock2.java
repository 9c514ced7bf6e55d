package app.time;

/**
 * The app's wall clock: milliseconds since the epoch, as System.currentTimeMillis gives them.
 * Callers in other packages (time, clock) point their imports here.
 */
public final class SystemClock2
{
    private SystemClock2() {}

    public static long now()
    {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis()
    {
        return now();
    }
}
