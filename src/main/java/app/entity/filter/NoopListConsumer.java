/*
 * Serves as the shared success consumer for the background configuration reload in
 * ConfigLoadCallback.
 */
package app.entity.filter;

import java.util.List;

public final class NoopListConsumer implements io.reactivex.rxjava3.functions.Consumer {
  public static final NoopListConsumer instance = new NoopListConsumer();

  private NoopListConsumer() {
  }

  // the loaded list is not used
  @Override
  public final void accept(Object o) {
    // The cast still runs, so a non-List value throws ClassCastException.
    List list = (List) o;
  }

}
