package iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator whose next() checks hasNext() first; removal is not supported. */
public abstract class ProducerIterator<T> implements Iterator<T> {

  /**
   * Produces the next element; called only after hasNext() returned true.
   */
  public abstract T computeNext();

  /**
   * Final so subclasses cannot skip the hasNext() check before computeNext().
   */
  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return computeNext();
  }

  public void remove() {
    throw new UnsupportedOperationException("remove not supported");
  }

}
