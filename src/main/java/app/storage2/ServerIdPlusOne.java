/*
 * Maps a server to its id plus one as a Long; saveServer applies it to the highest local id, so 7
 * gives 8.
 */
package app.storage2;

import com.pelrafen.an3.model.Server;

import com.annimon.stream.function.Function;

public final class ServerIdPlusOne implements Function {
  public static final ServerIdPlusOne INSTANCE = new ServerIdPlusOne();

  private ServerIdPlusOne() {

  }

  @Override
  public final Object apply(Object arg) {
    return ((Server) arg).getId() + 1L;

  }
}
