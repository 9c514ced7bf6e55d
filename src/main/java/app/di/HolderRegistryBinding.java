package app.di;

import B9.D_2;
import app.holder.HolderRegistry;

/**
 * Empty final class fixing D_2 to HolderRegistry.
 */
public final class HolderRegistryBinding extends D_2<HolderRegistry> {}
