/*
 * Stream predicate that keeps only servers whose origin is LOCAL; saveServer uses its single
 * INSTANCE when choosing a new local id.
 */
package app.storage2;

import com.pelrafen.an3.model.Server;

import com.annimon.stream.function.Predicate;

public final class LocalServerFilter implements Predicate {
  public static final LocalServerFilter INSTANCE = new LocalServerFilter();

  private LocalServerFilter() {

  }

  @Override
  public final boolean test(Object arg) {
    return ((Server) arg).getOrigin() == Server.Origin.LOCAL;

  }
}
