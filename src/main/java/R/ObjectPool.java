/*
 * Keeps up to a fixed number of reusable objects as a stack. release pushes onto the top of the
 * array and acquire pops the most recently released item, or returns null when the pool is empty.
 */
package R;

import androidx.core.util.Pools.Pool;

public class ObjectPool<T> implements Pool<T> {

    private final Object[] items;
    private int size;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");
        items = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {

            int lastItemIndex = size - 1;
            Object item = items[lastItemIndex];
            // Clearing the slot drops the pool's reference, so a handed-out object is held only by
            // its caller.
            items[lastItemIndex] = null;
            size--;

            return (T) item;
        }
        return null;
    }

    @Override
    public boolean release(T element) {
        boolean previouslyAddedToPool = false;
        // This is an identity scan over the filled slots. Releasing an object that is already
        // pooled throws, so two callers can never acquire the same instance; when the pool is full
        // the object is not kept and false is returned.
        for (int i = 0; i < size; i++) {
            if (items[i] == element) {
                previouslyAddedToPool = true;
                break;
            }
        }
        if (previouslyAddedToPool)
            throw new IllegalStateException("Already in the pool!");
        if (size < items.length) {
            items[size] = element;
            size++;
            return true;
        } else
            return false;
    }
}
