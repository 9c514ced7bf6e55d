package app.di;

import org.kodein.di.TypeReference;
import app.settings.Store;

/**
 * Fixes D_2 to app.settings.Store, a sibling of Settings.
 */
public final class StoreBinding extends TypeReference<Store> {}
