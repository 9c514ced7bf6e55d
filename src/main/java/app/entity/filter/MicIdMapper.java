package app.entity.filter;

import com.pelrafen.an3.model.intellect.Entity;

public final class MicIdMapper implements L0.e_2, L0.g_2 {
  public static final MicIdMapper micIdSupplier = new MicIdMapper(0);
  public static final MicIdMapper micIdMapper = new MicIdMapper(1);

  // the mode does not change the behaviour
  public MicIdMapper(int mode) {
  }

  @Override
  public Object get() {
    // Always supplies null.
    return null;
  }

  @Override
  public final Object apply(Object o) {
    // Returns micId whichever mode was passed.
    return ((Entity)o).micId;
  }

}
