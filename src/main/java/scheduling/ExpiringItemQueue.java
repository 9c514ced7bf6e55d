package scheduling;

import a1.c_2;

import f9.n_2;
import f9.p_2;
import f9.y_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps an in-memory store and a persistence layer in step. Both public methods are synchronized,
 * so a purge and an add never interleave.
 */
public class ExpiringItemQueue implements p_2
{
    private a1.a_2 store;
    private b1.a_2 persistence;

    public ExpiringItemQueue(a1.a_2 store,
                             b1.a_2 persistence)
    {
        this.store=store;
        this.persistence=persistence;
        // load previous state
        List<n_2> prevData = persistence.a();
        ((c_2) store).g(prevData);
    }

    @Override
    public synchronized List<n_2> a(y_2 hour)
    {
        List<n_2> toPurge = new ArrayList<>();
        List<n_2> activeItems = new ArrayList<>();

        // expired items are dropped from the cache and from persistent storage
        Iterator<n_2> iterator = ((c_2) store).iterator();
        while (iterator.hasNext()) {
            n_2 item = iterator.next();
            // The time check runs before the h(hour) filter, so an item past its time is dropped
            // even if it would match. The clock is read again for each item.
            if (item.f() < System.currentTimeMillis()) {
                toPurge.add(item);
                // Removing through the iterator, not the store, keeps the loop's traversal valid.
                iterator.remove();
                continue;
            }
            if (item.h(hour)) activeItems.add(item);
        }
        // Persistence is trimmed once, after the loop, with every purged item. An empty list is
        // passed when nothing was purged.
        persistence.removeAll(toPurge);
        return activeItems;
    }

    @Override
    public synchronized void b(y_2 hour,
                               List<n_2> data)
    {
        ((c_2) store).g(data);
        // Every item goes into the store, but only items passing k() are persisted.
        List<n_2> toPersist= data.stream().filter(n_2::k).collect(Collectors.toList());
        persistence.b(toPersist);
    }
}
