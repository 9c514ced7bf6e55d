package app.di;

import org.kodein.di.TypeReference;
import app.holder.HolderRegistry;

/**
 * Empty final class fixing TypeReference to HolderRegistry.
 */
public final class HolderRegistryBinding extends TypeReference<HolderRegistry> {}
