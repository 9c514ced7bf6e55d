/*
 * Maps an entity to its microphone id and supplies null as a default. The two static instances
 * behave identically.
 */
package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;

public final class MicIdMapper implements com.annimon.stream.function.Function, com.annimon.stream.function.Supplier {
  public static final MicIdMapper micIdSupplier = new MicIdMapper(0);
  public static final MicIdMapper micIdMapper = new MicIdMapper(1);

  // the mode does not change the behaviour
  public MicIdMapper(int mode) {
  }

  @Override
  public Object get() {
    return null;
  }

  @Override
  public final Object apply(Object o) {
    return ((Entity)o).micId;
  }

}
