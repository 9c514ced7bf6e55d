package app.di;

import B9.D_2;
import app.holder.Holder;

/**
 * Fixes D_2 to Holder; HolderRegistryBinding uses HolderRegistry instead.
 */
public final class HolderBinding extends D_2<Holder> {}
