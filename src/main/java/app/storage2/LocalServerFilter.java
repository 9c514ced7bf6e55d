package app.storage2;

import com.pelrafen.an3.model.Server;

import L0.f_2;

/**
 * Accepts only servers whose origin is LOCAL.
 */
public final class LocalServerFilter implements f_2 {
  public static final LocalServerFilter INSTANCE = new LocalServerFilter();

  private LocalServerFilter() {

  }

  @Override
  public final boolean test(Object arg) {
    return ((Server) arg).getOrigin() == Server.Origin.LOCAL;

  }
}
