package app.di;

import org.kodein.di.TypeReference;
import app.holder.HolderRegistry;

/**
 * Empty final class fixing D_2 to HolderRegistry.
 */
public final class HolderRegistryBinding extends TypeReference<HolderRegistry> {}
