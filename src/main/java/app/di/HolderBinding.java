package app.di;

import org.kodein.di.TypeReference;
import app.holder.Holder;

/**
 * Fixes TypeReference to Holder; HolderRegistryBinding uses HolderRegistry instead.
 */
public final class HolderBinding extends TypeReference<Holder> {}
