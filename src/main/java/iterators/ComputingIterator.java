package iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ComputingIterator<T> implements Iterator<T> {

  /**
   * The item to be returned by next(). This variable is only filled with a meaningful value after
   * {@code computeNext()} was called.
   */
  protected T nextValue;

  /**
   * {@code true} if the next value has been computed; {@code false} if this iterator is exhausted
   * and {@code nextValue} is therefore undefined.
   */
  protected boolean hasNextValue;

  /**
   * Must set hasNextValue, and nextValue when it is true. It runs once ahead of next(), so the
   * following element is already held.
   */
  protected abstract void computeNext();

  public boolean hasNext() {
    if (!computed) {
      computeNext();
      computed = true;
    }
    return hasNextValue;
  }

  /**
   * {@code true} once {@code computeNext()} has been run for the first value.
   */
  protected boolean computed = false;

  public T next() {
    // A first next() without hasNext() still computes the first value.
    if (!computed) hasNext();
    if (!hasNextValue) {
      throw new NoSuchElementException();
    }
    T result = nextValue;
    computeNext();
    // Drops the reference once exhausted so the iterator does not keep the last element alive.
    if (!hasNextValue) nextValue = null;
    return result;
  }


  public void remove() {
    throw new UnsupportedOperationException("remove not supported");
  }
  
}
