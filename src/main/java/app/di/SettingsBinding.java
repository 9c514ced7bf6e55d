package app.di;

import org.kodein.di.TypeReference;
import app.settings.Settings;

/**
 * Fixes TypeReference to app.settings.Settings; StoreBinding uses the sibling Store type.
 */
public final class SettingsBinding extends TypeReference<Settings> {}
