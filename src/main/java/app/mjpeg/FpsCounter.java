package app.mjpeg;

/**
 * Counts frames: getFps() is the number of tick() calls in the last second.
 */
public class FpsCounter {

    private final java.util.ArrayDeque<Long> ticks = new java.util.ArrayDeque<>();

    public synchronized void tick() {
        long now = System.currentTimeMillis();
        ticks.addLast(now);
        drop(now);
    }

    public synchronized int getFps() {
        drop(System.currentTimeMillis());
        return ticks.size();
    }

    private void drop(long now) {
        while (!ticks.isEmpty() && now - ticks.peekFirst() > 1000L) {
            ticks.removeFirst();
        }
    }
}
