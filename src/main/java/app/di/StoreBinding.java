package app.di;

import B9.D_2;
import app.settings.Store;

/**
 * Fixes D_2 to app.settings.Store, a sibling of Settings.
 */
public final class StoreBinding extends D_2<Store> {}
