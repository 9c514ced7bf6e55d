/*
 * Holds a counter value and accumulates a running byte total against a threshold; the constructor
 * calls reset, which zeroes all three fields.
 */
package app.counter;

public class ProgressCounter {
    private int count;
    private long threshold;
    private long total;

    public ProgressCounter() {
        reset();
    }

    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
        threshold = 0;
        total = 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }


    /**
     * The total grows on every call; a threshold of zero or less skips the percentage step, which
     * keeps the division from dividing by zero (total 50, threshold 200 gives 25).
     */
    public void addBytes(long bytes) {
        total += bytes;
        if (threshold > 0) {
            long percent = total * 100 / threshold;
        }
    }
}
