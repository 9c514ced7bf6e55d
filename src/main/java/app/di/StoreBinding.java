package app.di;

import org.kodein.di.TypeReference;
import app.settings.Store;

/**
 * Fixes TypeReference to app.settings.Store, a sibling of Settings.
 */
public final class StoreBinding extends TypeReference<Store> {}
