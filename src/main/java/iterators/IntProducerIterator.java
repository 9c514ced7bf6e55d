package iterators;

import java.util.Iterator;

/** An iterator over primitive ints; removal is not supported. */
public abstract class IntProducerIterator implements Iterator<Integer> {

  /**
   * Boxes each int from computeInt(); hasNext() is left to subclasses.
   */
  @Override
  public Integer next() {
    return computeInt();
  }

  public abstract int computeInt();

  public void remove() {
    throw new UnsupportedOperationException("remove");
  }

}
