/*
 * Defers calling iterator() on the wrapped Iterable until the first hasNext, next or remove call.
 * Each method goes through ensureIterator, so one underlying iterator is created and then reused
 * for all later calls.
 */
package iterators;

import java.util.Iterator;

/** An iterator that obtains the underlying iterator from the iterable on first use. */
public class LazyIterator<T> implements Iterator<T> {

  private Iterator<? extends T> iterator;

  private final Iterable<? extends T> iterable;

  public LazyIterator(Iterable<? extends T> iterable) {
    this.iterable = iterable;
  }

  private void ensureIterator() {
    if (iterator != null) return;
    iterator = iterable.iterator();
  }

  @Override
  public boolean hasNext() {
    ensureIterator();
    return iterator.hasNext();
  }

  @Override
  public T next() {
    ensureIterator();
    return iterator.next();
  }

  @Override
  public void remove() {
    ensureIterator();
    iterator.remove();
  }
  
}
