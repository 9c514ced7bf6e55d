/*
 * Makes ObjectPool usable across threads: acquire and release both run under one private lock, so
 * release's duplicate check and push happen as one step.
 */
package R;

public class SynchronizedObjectPool<T> extends ObjectPool<T> {

    private final Object lock = new Object();

    public SynchronizedObjectPool(int maxSize) {
        super(maxSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
