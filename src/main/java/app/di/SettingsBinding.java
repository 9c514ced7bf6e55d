package app.di;

import B9.D_2;
import app.settings.Settings;

/**
 * Fixes D_2 to app.settings.Settings; StoreBinding uses the sibling Store type.
 */
public final class SettingsBinding extends D_2<Settings> {}
