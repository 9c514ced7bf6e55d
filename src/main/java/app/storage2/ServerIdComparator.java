/*
 * Orders servers by numeric id ascending with Long.compare, so Stream.max in saveServer picks the
 * local server with the largest id; a null id throws on unboxing.
 */
package app.storage2;

import com.pelrafen.an3.model.Server;

import java.util.Comparator;

public final class ServerIdComparator implements Comparator {
  public static final ServerIdComparator INSTANCE = new ServerIdComparator();

  private ServerIdComparator() {

  }

  @Override
  public final int compare(Object obj, Object obj1) {
    int compare;
    Server s1 = (Server) obj;
    Server s2 = (Server) obj1;
    long longValue = s1.getId().longValue();
    compare = Long.compare(longValue, s2.getId().longValue());
    return compare;
  }
}
