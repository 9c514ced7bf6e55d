package app.storage2;

import com.pelrafen.an3.model.Server;

import L0.e_2;

/**
 * Maps a Server to its id plus one, for example 4 to 5.
 */
public final class ServerIdPlusOne implements e_2 {
  public static final ServerIdPlusOne INSTANCE = new ServerIdPlusOne();

  private ServerIdPlusOne() {

  }

  @Override
  public final Object apply(Object arg) {
    return ((Server) arg).getId() + 1L;

  }
}
